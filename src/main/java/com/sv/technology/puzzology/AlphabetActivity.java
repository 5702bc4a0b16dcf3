/*
 * Runs one alphabet tile-puzzle screen. onCreate reads stored progress, builds a Board for the
 * current level through setupBoard, and wires the shuffle, solve, quit and level-change buttons;
 * each button pauses the clock behind a confirmation dialog. The board reports swaps and
 * completion through boardListener, which updates the move count, starts the clock on the first
 * swap and, on completion, shows a final dialog at level 5 or offers the next level. Progress is
 * one SharedPreferences integer that only grows, and a one-second CountDownTimer drives the
 * elapsed-time label. Interstitial ads are requested and shown only when online, and offline the
 * solve button is hidden.
 */
package com.sv.technology.puzzology;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import effects.view.ViewEffect;

public class AlphabetActivity extends android.support.v7.app.AppCompatActivity {
    private ViewGroup mainLayout;
    /**
     * Replaced by a new shuffled Board each time setupBoard or showSolvedDialog runs; the listener
     * is attached to every new instance.
     */
    private  Board board;
    /**
     * The playable view currently in mainLayout; setupBoard removes the old one before adding a
     * new one, so one board view sits in the layout at a time.
     */
    private  SoundAlphabetBoardView boardView;
    private TextView movesText, timeText;
    public ImageView changeLevelButton,solveButton;
    /**
     * Shared by most dialogs on this screen, and each new dialog overwrites it. Handlers below
     * dismiss through this field, so they act on whichever dialog was assigned last.
     */
    public Dialog dialog;
    /**
     * currentLevel is the board level, 2 to 5, and the player sees it as currentLevel minus one.
     * moves mirrors the board's count, and handlers test moves >= 1 to decide whether play has
     * begun and the clock should resume.
     */
    public  int moves = 0, seconds = 0, currentLevel = 2;
    public ViewEffect confetti;
    public TextView levelText;
    /**
     * Minutes and seconds, each padded to two digits; 125 seconds gives "02:05". timeString keeps
     * the last text shown so the finish dialogs can reuse it.
     */
    public String timeFormat = "%02d:%02d", timeString = "00:00";
    public SharedPreferences levelPrefs, soundPrefs;
    public SharedPreferences.Editor  levelEditor, soundEditor;
    public AdRequest adRequest;
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    public  CountDownTimer timer;
    /**
     * Labels from a resource array; the level list shows entry i for row i.
     */
    public String [] levelNames;
    public AlphabetBoardView solvedView;
    public AdView adView;
    /**
     * Set only in onCreate, as the label number for the stored level.
     */
    public int displayedLevel;

    /**
     * Updates the timer display
     */
    private void updateTimer(long millis) {
        // The millis argument is ignored; elapsed time is the number of ticks counted, about one
        // per second, so a restarted timer adds onto the existing count.
        seconds++;
        // For seconds = 75 this gives 75 / 60 = 1 and 75 % 60 = 15, shown as "01:15".
        timeString = String.format(timeFormat, seconds / 60, seconds % 60);
        timeText.setText(timeString);
    }

    /**
     * Displays the interstitial ad if it is loaded and sets its listener
     */
    private void showInterstitial(final Boolean closeApp) {
        // show() is called only on a loaded ad. With none loaded and closeApp false, nothing
        // happens and play continues.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else if (closeApp)
            android.os.Process.killProcess(android.os.Process.myPid());
        // Set after the show attempt. When onAdClosed() fires, a fresh ad is requested and, if
        // closeApp is true, the whole process is ended. With no ad loaded onAdClosed() never fires,
        // so the process ends above.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {}

            @Override
            public void b() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                // Requests a replacement so a later showInterstitial call can find an ad ready.
                loadAd();
                if(closeApp)
                {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void d() {

            }

        });
    }
    /**
     * Saves the current level
     *
     * @param level level to save
     */
    private void saveLevel(int level) {
        // Only board levels up to 5 are stored, as level minus one, so levels 2 to 5 are saved as
        // 1 to 4. A level below the one stored is not saved, so replaying it keeps the progress.
        if (level <= 5 && level - 1 > getSavedLevel()) {
            levelEditor.putInt(getString(R.string.CurrentLevel_key), level-1);
            levelEditor.commit();
        }
    }

    /**
     * Loads an ad for interstitial
     */
    private void loadAd() {
        // A new request is built on every call; each call starts a fresh load on the same
        // interstitial.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd( adRequest);
    }
    /**
     * Displays a dialog with list of saved level
     */
    private void showLevelList() {
        // The clock stays paused while the list is open; a row pick or the back control restarts
        // it, but only if a move has been made.
        timer.cancel();
        // create string array to hold level to display
        final String[] strings = new String[getSavedLevel()];
        for (int i = 0; i < getSavedLevel(); i++) {
            strings[i] = levelNames[i];
        }

        // create level list adapter
        final LevelListAdapter adapter = new LevelListAdapter(getBaseContext(), strings);

        final Dialog levelDialog = new Dialog(AlphabetActivity.this);
        levelDialog.setContentView(R.layout.level_list);
        // Touches outside the dialog do not close it, so the player leaves through a row or the
        // back control.
        levelDialog.setCanceledOnTouchOutside(false);
        final ListView listView = (ListView) levelDialog.findViewById(R.id.dialoglist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When online the ad is shown before the chosen board is loaded.
                if(isOnline()) {
                    showInterstitial(false);
                }
                // Row position p maps to board level p+2 and label p+1, e.g. the third row
                // (position 2) loads board level 4, shown as "Level 3". Picking the level already
                // in play leaves the board unchanged, but the label is still rewritten and the
                // clock goes on if play had begun.
                setLevel(position+2);
                if(moves >=1) {
                    timer.start();
                }
                levelText.setText(getString(R.string.level) + Integer.toString(position+1));
                levelDialog.dismiss();

            }
        });

        // scroll list to last saved level
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the list has its rows, then scrolls to the last row, the
                // highest level stored.
                listView.setSelection(adapter.getCount()-1);
            }
        });

        // apply animation to level list and display it
        YoYo.with(Techniques.BounceIn).duration(1000).delay(0).playOn(levelDialog.findViewById(R.id.dialoglist));
        levelDialog.show();


        // Zeroes the clock and its label but leaves moves as they are. With 5 moves at "01:30",
        // the label reads "00:00" and counting restarts from there.
        levelDialog.findViewById(R.id.listback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seconds = 0;
                timeString = String.format(timeFormat, seconds / 60, seconds % 60);
                timeText.setText(timeString);
                if(moves >=1) {
                    timer.start();
                }
                levelDialog.dismiss();
            }
        });

    }
    /**
     * Creates the game board
     */
    private void setupBoard() {

        // create a new board
        board = new Board(currentLevel);


        // set board listener and shuffle the board
        board.addListener(boardListener);
        // The board is shuffled before a view is made for it, so the first drawn state is already
        // mixed.
        board.shuffle(false);
        // remove existing board view from the game screen
        mainLayout.removeView(boardView);
        // A new interstitial is requested for every board set up while online.
        if (isOnline())
        {
            loadAd();
        }

            // The sound setting defaults to true when it has never been stored.
            if(soundPrefs.getBoolean(getString(R.string.sound_key),true)) {
                boardView = new SoundAlphabetBoardView(this, board, true);
            }else
                boardView = new SoundAlphabetBoardView(this, board, false);


        // add board view to game screen
        mainLayout.addView(boardView);

        // Only the label is reset here; moves is zeroed by setLevel or updated by the board's swap
        // reports.
        movesText.setText(R.string.zerono);

    }
    /**
     * Returns the current saved level in alphabet puzzle
     *
     * @return the saved level
     */
    private int getSavedLevel() {
        // 0 means nothing stored yet; saveLevel writes only 1 to 4.
        return levelPrefs.getInt(getString(R.string.CurrentLevel_key), 0);
    }
    /**
     * Creates new alphabet board
     *
     * @param level level to load
     */
    public void setLevel(int level) {

        // avoid replaying the same level
        if (level == currentLevel || level > 5) {
            return;
        }

        // Counters and the time label are reset before the board is rebuilt, so the new board
        // starts at 0 moves and "00:00".
        moves = 0;
        seconds = 0;
        timeString = String.format(timeFormat, seconds / 60, seconds % 60);
        timeText.setText(timeString);
        currentLevel = level;


        setupBoard();
        // Asks the new view to redraw.
        boardView.invalidate();
    }
    /**
     * Tests the availability of the internet
     *
     * @return true if the device is online and false if not
     */
    public boolean isOnline() {
        Boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no active network, hence the null
        // check before isConnected().
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            isOnline = true;
        }
        return isOnline;
    }
    /**
     * Creates and display solved puzzle dialog
     */
    public void showSolvedDialog()
    {
        dialog= new Dialog(AlphabetActivity.this);
        // create a new board
        board = new Board(currentLevel);

        // set board listener and shuffle the board
        board.addListener(boardListener);
        board.shuffle(false);
        // remove existing board view from the game screen
        mainLayout.removeView(boardView);
        // create a board view
        solvedView = new AlphabetBoardView(this, board, currentLevel);
        // add board view to game screen
        mainLayout.addView(solvedView);

        dialog.setContentView(R.layout.solved);
        dialog.setCanceledOnTouchOutside(false);

        // The finish control ends the whole process rather than returning to play.
        dialog.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.os.Process.killProcess(android.os.Process.myPid());
                dialog.dismiss();
            }
        });
        // The dialog appears five seconds after the view swap, so the new view is on screen first.
        Handler handler =new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                dialog.show();

            }
        },5000);


    }

    /**
     * Interface callback method for game board in alphabet puzzle
     */
    private Board.BoardListener boardListener = new Board.BoardListener() {

        @Override
        public void onTileSwapped(Cell cell1, Cell newCell, final int moves) {
            // Keeps the activity's count in step with the board's. The clock starts on the first
            // swap, so time before the first move is not counted. A shuffle's Yes may have left it
            // running, and start() on a running timer would add a second tick chain.
            AlphabetActivity.this.moves = moves;
            if (moves==1)
            {
                timer.cancel();
                timer.start();
            }
            movesText.setText(Integer.toString(moves));
        }

        @Override
        public void onSolved(final int moves) {
            // Stopping here fixes timeString at the final time that both finish dialogs display.
            timer.cancel();

            // Level 5 is the highest board level (setLevel rejects more), so it gets the game_over
            // dialog with no next option; its back control ends the process.
            if (currentLevel == 5) {
                dialog = new Dialog(AlphabetActivity.this);
                dialog.setContentView(R.layout.game_over);
                TextView movesFinish = (TextView) dialog.findViewById(R.id.movesFinish);
                movesFinish.setText(Integer.toString(moves));

                TextView timeFinish = (TextView) dialog.findViewById(R.id.timeFinish);
                timeFinish.setText(timeString);

                dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();

                    }
                });
                dialog.show();

            } else {
                // Other levels get a toast and confetti at once, then the finish dialog one second
                // later.
                Toast.makeText(getApplicationContext(), R.string.won, Toast.LENGTH_LONG).show();
                Handler handler = new Handler();
                // display confetti animation
                confetti.bringToFront();
                confetti.play(mainLayout);
                // add delay to finish dialog

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Cancelled again in case a handler restarted the clock during the
                        // one-second delay.
                        timer.cancel();
                        dialog = new Dialog(AlphabetActivity.this);
                        dialog.setContentView(R.layout.finish);

                        TextView movesFinish = (TextView) dialog.findViewById(R.id.movesFinish);
                        TextView timeFinish = (TextView) dialog.findViewById(R.id.timeFinish);
                        movesFinish.setText(Integer.toString(moves));
                        timeFinish.setText(timeString);
                        dialog.show();
                        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // When online, the process ends from the ad listener once
                                // onAdClosed() fires (closeApp is true), or at once with no ad
                                // loaded; offline it ends here.
                                if(isOnline() ) {
                                    showInterstitial(true);
                                }

                                else
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                dialog.dismiss();
                            }
                        });
                        // Moves to the next board, showing an ad first when online.
                        dialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if(isOnline() ) {
                                    showInterstitial(false);
                                }


                                    if(currentLevel <= 5) {
                                        // Restores the layout's full scale and opacity before the
                                        // next board is built.
                                        mainLayout.setScaleX(1);
                                        mainLayout.setScaleY(1);
                                        mainLayout.setAlpha(1);
                                        // Order matters: setLevel raises currentLevel, then
                                        // saveLevel stores it minus one. Finishing board level 3
                                        // loads level 4 and stores 3, which opens a third row
                                        // (level 4) in the level list.
                                        setLevel((currentLevel +1));
                                        saveLevel(currentLevel);

                                        // The label shows currentLevel minus one, so board level 4
                                        // reads "Level 3"; the level changer is made visible since
                                        // more than one level is now open.
                                        levelText.setText(getString(R.string.level) + Integer.toString(currentLevel-1));
                                        changeLevelButton.setVisibility(View.VISIBLE);

                                        levelText.setText(getString(R.string.level) + Integer.toString(currentLevel-1));
                                        changeLevelButton.setVisibility(View.VISIBLE);

                                        // setLevel zeroed the clock for the new board; the
                                        // first swap starts it again.
                                        timer.cancel();
                                        dialog.dismiss();

                                    }
                                    else {
                                        dialog.setContentView(R.layout.solved);
                                        dialog.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                android.os.Process.killProcess(android.os.Process.myPid());

                                                dialog.dismiss();
                                            }
                                        });
                                    }


                                }
                        });

                    }
                }, 1000);
            }
        }


    };

    @Override
    public void onBackPressed() {
        // Replaces the default back action: play pauses and the quit question is asked in the
        // shared shuffle_dialog layout with a quit title.
        timer.cancel();
        dialog = new Dialog(AlphabetActivity.this);
        dialog.setContentView(R.layout.shuffle_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.quit_game);
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No resumes the clock only if play has begun.
                if(moves >=1) {
                    timer.start();
                }
                dialog.dismiss();
            }

        });
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes ends the whole process at once.
                android.os.Process.killProcess(android.os.Process.myPid());
                dialog.dismiss();
            }

        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Gives the shared dialog field a value before any handler can use it.
        dialog = new Dialog(AlphabetActivity.this);

        setContentView(R.layout.activity_number_puzzle);


        levelNames =  getBaseContext().getResources().getStringArray(R.array.levelsName);

       interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(getString(R.string.full_screen_id));


        // Level progress and the sound setting live in two separate private preference files.
        levelPrefs = getApplicationContext().getSharedPreferences(getString(R.string.alphabetPuzzle_pref), MODE_PRIVATE);
        levelEditor = levelPrefs.edit();

        soundPrefs = getApplicationContext().getSharedPreferences(getString(R.string.sound_pref), MODE_PRIVATE);
        soundEditor = soundPrefs.edit();

        // Attaches the confetti effect that onSolved plays over mainLayout.
        confetti = ViewEffect.attach(this);
        levelText = (TextView) findViewById(R.id.levelText);
         adView = (AdView) findViewById(R.id.adView);

        mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        ImageView shuffleButton = (ImageView) findViewById(R.id.shuffle);
        solveButton= (ImageView) findViewById(R.id.solve);
        ImageView quitButton = (ImageView) findViewById(R.id.quit);
        movesText = (TextView) findViewById(R.id.moves);
        timeText = (TextView) findViewById(R.id.time);

        changeLevelButton = (ImageView) findViewById(R.id.changeLevel);


        movesText.setTextColor(Color.WHITE);
        movesText.setTextSize(20);

        // First run: nothing stored, so saveLevel(2) stores 1, the label reads "Level 1", and the
        // level changer is hidden because only one level is open.
        if (getSavedLevel() == 0) {
            saveLevel(currentLevel);

            displayedLevel =  currentLevel - 1;

            levelText.setText(getString(R.string.level) + Integer.toString(displayedLevel));
            changeLevelButton.setVisibility(View.INVISIBLE);

        } else {
            // A stored value s gives board level s + 1 and label s; stored 3 loads board level 4
            // shown as "Level 3".
            currentLevel = getSavedLevel()+1;
            displayedLevel = getSavedLevel();

            levelText.setText(getString(R.string.level) + Integer.toString(displayedLevel));
        }

        // Builds the first board; it does not touch timer, so it can run before the timer is
        // created below.
        setupBoard();

        // display dialog with list of saved level
        // and load the selected one
        changeLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelList();
            }
        });


        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock pauses while the shuffle question is open.
                timer.cancel();
                dialog = new Dialog(AlphabetActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                View mainImage = dialog.findViewById(R.id.mainSrc);
                Animation rotateAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
                mainImage.startAnimation(rotateAnimation);
                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(moves >=1) {
                            timer.start();
                        }
                        dialog.dismiss();

                    }

                });
                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Yes resumes the clock if play had begun and reshuffles the same board.
                        // Only the move label is reset; moves keeps its value until the board's
                        // next swap report.
                        if(moves >=1) {
                            timer.start();
                        }
                        board.shuffle(false);
                        boardView.invalidate();
                        dialog.dismiss();
                        movesText.setText(R.string.zerono);

                    }

                });
            }
        });

        solveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Solving needs a network; offline only a message is shown.
                if(isOnline())
                {
                    timer.cancel();
                    dialog = new Dialog(AlphabetActivity.this);
                    dialog.setContentView(R.layout.shuffle_dialog);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);

                    ImageView mainImage = (ImageView) dialog.findViewById(R.id.mainSrc);
                    mainImage.setImageDrawable(getResources().getDrawable(R.drawable.solve_src));

                    Animation shakeAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
                    mainImage.startAnimation(shakeAnimation);
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    title.setText(R.string.solve_game);

                    dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(moves >=1) {
                                timer.start();
                            }

                            dialog.dismiss();
                        }

                    });
                    dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(moves >=1) {
                                timer.start();
                            }
                            // An ad is shown when loaded, then the view swap and delayed solved
                            // dialog follow.
                            showInterstitial(false);
                            dialog.dismiss();
                            showSolvedDialog();

                        }

                    });
                }
                else
                    Toast.makeText(AlphabetActivity.this,getString(R.string.no_net_msg),Toast.LENGTH_LONG).show();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog = new Dialog(AlphabetActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);

                ImageView mainImage = (ImageView) dialog.findViewById(R.id.mainSrc);
                mainImage.setImageDrawable(getResources().getDrawable(R.drawable.exit));
                Animation rotateAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip);
                mainImage.startAnimation(rotateAnimation);

                TextView title = (TextView) dialog.findViewById(R.id.title);
                title.setText(R.string.quit_game);

                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No shows an ad when online before play resumes.
                        if(isOnline()) {
                            showInterstitial(false);
                        }
                        if(moves >=1) {
                            timer.start();
                        }


                        dialog.dismiss();
                    }

                });
                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                    }

                });
            }
        });
        // Up to 7,200,000 ms in 1000 ms steps, about 7200 ticks; onFinish does nothing, so the
        // count stops near "120:00". Each start() begins a new two-hour run while seconds carries
        // on. It is created last, and the click handlers that use it run only after onCreate
        // returns.
        timer = new CountDownTimer(7200000, 1000) {
            @Override
            public void onTick(long amount) {
                updateTimer(amount);
            }
            @Override
            public void onFinish() {

            }
        };

        // The banner loads only when online; offline the solve button is hidden, and this
        // visibility is set once here and not changed later.
        if(isOnline()) {
            AdRequest bannerRequest = new AdRequest.Builder().build();
            adView.loadAd(bannerRequest);
        }else {
            solveButton.setVisibility(View.INVISIBLE);
        }

    }


}
