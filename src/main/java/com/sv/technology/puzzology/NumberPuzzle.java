/*
 * Runs the number puzzle screen. It builds a Board for the current level, wraps it in a
 * SoundNumberBoardView inside the main layout, and uses the board's listener to count moves, run a
 * one-second clock and handle a win. Progress is kept in shared preferences as the shown level
 * number, while the field level holds that number plus one, in the range 2 to 6. The shuffle,
 * solve, quit and level buttons stop the clock and open a dialog. On return they restart the clock
 * only if a move has been made. Interstitial ads are loaded and shown only while a network is
 * active, and several dialog choices end the whole process.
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
import android.os.Process;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import effects.view.ViewEffect;

public class NumberPuzzle extends android.support.v7.app.AppCompatActivity
{
    /**
     * Holds the unlocked progress under the CurrentLevel_key entry. getSavedLevel reads it and
     * only saveLevel writes it.
     */
    public SharedPreferences levelPrefs;
    public SharedPreferences.Editor levelEditor;
    /**
     * Read in createBoard for the sound_key flag, which defaults to true when unset.
     */
    public SharedPreferences soundPrefs;
    public SharedPreferences.Editor soundEditor;
    public ViewEffect viewEffect;

    private ViewGroup boardContainer;
    private Board board;
    private SoundNumberBoardView boardView;
    public NumberBoardView solvedView;
    private TextView movesText;
    private TextView timeView;
    public TextView levelText;
    public ImageView solveButton;
    public ImageView changeLevelButton;
    public com.google.android.gms.ads.InterstitialAd fullScreenAd;
    public AdRequest adRequest;
    public AdView adView;
    public Dialog dialog;
    public CountDownTimer timer;
    /**
     * Last formatted clock text. It is kept so the win dialogs can show the final time after the
     * timer is cancelled.
     */
    public String timeText = "00:00";
    /**
     * Elapsed seconds, counted by tickTimer and not derived from the CountDownTimer's remaining
     * time. setLevel and the level list's back button reset it to zero.
     */
    int seconds = 0;
    /**
     * Copied from the board listener. Many dialogs test moves >= 1 to decide whether the clock had
     * been started and should resume.
     */
    public int moves = 0;
    public int levelNumber;
    public String timeFormat = "%02d:%02d";
    /**
     * Loaded from the levelsName array. showLevelList takes only its first getSavedLevel()
     * entries.
     */
    public String[] levelNames;
    /**
     * Internal level passed to Board, from 2 up to 6. The player sees level - 1, so 2 is shown as
     * Level 1 and 6 as Level 5.
     */
    private int level = 2;
    /**
     * One listener shared by every Board that createBoard or showSolved builds.
     */
    private Board.BoardListener boardListener = new Board.BoardListener()
    {
        @Override
        public void onSolved(final int moveCount)
        {
            timer.cancel();

            // Level 6 is the highest, so its win shows the game_over layout, which has no next
            // button.
            if (level == 6)
            {
                dialog = new Dialog(NumberPuzzle.this);
                dialog.setContentView(R.layout.game_over);
                TextView totalMoves = (TextView) dialog.findViewById(R.id.movesFinish);
                TextView totalTime = (TextView) dialog.findViewById(R.id.timeFinish);

                totalMoves.setText(Integer.toString(moveCount));
                totalTime.setText(timeText);
                dialog.show();

                dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Process.killProcess(Process.myPid());

                        dialog.dismiss();
                    }
                });
            }
            else
            {
                // Any lower level shows a toast and plays the view effect on the board container.
                // After 2000 ms it opens the finish dialog with back and next buttons.
                Toast.makeText(getApplicationContext(), R.string.won, Toast.LENGTH_LONG).show();

                timer.cancel();

                Handler handler1 = new Handler();
                viewEffect.bringToFront();
                viewEffect.play(boardContainer);

                handler1.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        timer.cancel();
                        dialog = new Dialog(NumberPuzzle.this);
                        dialog.setContentView(R.layout.finish);
                        TextView totalMoves = (TextView) dialog.findViewById(R.id.movesFinish);
                        TextView totalTime = (TextView) dialog.findViewById(R.id.timeFinish);

                        totalMoves.setText(Integer.toString(moveCount));
                        totalTime.setText(timeText);
                        dialog.show();

                        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Online, back shows an ad whose closing ends the process, or ends
                                // it at once if no ad is loaded. Offline, it ends the process
                                // directly.
                                if (isOnline())
                                {
                                    showAd(true);
                                }

                                else
                                {
                                    Process.killProcess(Process.myPid());
                                }

                                dialog.dismiss();
                            }
                        });

                        dialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The ad is shown without exit, so the level change below goes
                                // ahead whether or not an ad appears.
                                if (isOnline())
                                {
                                    showAd(false);
                                }

                                if (level <= 6)
                                {
                                    // viewEffect.play ran on this container, so full scale and
                                    // opacity are restored before the next board appears.
                                    boardContainer.setScaleX(1.0f);
                                    boardContainer.setScaleY(1.0f);
                                    boardContainer.setAlpha(1.0f);
                                    setLevel(level + 1);
                                    saveLevel(level);
                                    // level already holds the new value here, so level - 1 is its
                                    // shown number. For example, finishing internal level 3 moves
                                    // to 4, saves 3 and shows Level 3.
                                    levelText.setText(getString(R.string.level) + Integer.toString(level - 1));
                                    changeLevelButton.setVisibility(View.VISIBLE);
                                    // setLevel zeroed the clock for the new level. The timer
                                    // starts again only on that board's first swap.
                                    timer.cancel();
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }, 2000);
            }
        }

        @Override
        public void onTileSwapped(Cell cellA, Cell cellB, int moveCount)
        {
            // Mirrors the board's count so the dialogs outside this listener can test it.
            moves = moveCount;

            // The clock starts on the first swap, not when the board appears. A shuffle's Yes may
            // have left it running, and start() on a running timer would add a second tick chain,
            // so it is cancelled first.
            if (moveCount == 1)
            {
                timer.cancel();
                timer.start();
            }

            movesText.setText(Integer.toString(moveCount));
        }
    };

    /**
     * Called once per second by timer, and millisUntilFinished is not used. For example, seconds
     * 125 formats as 02:05. At 3600 it formats as 60:00, because minutes are not wrapped into
     * hours.
     */
    private void tickTimer(long millisUntilFinished)
    {
        seconds++;
        timeText = String.format(timeFormat, seconds / 60, (seconds % 60));

        timeView.setText(timeText);
    }

    /**
     * With an ad loaded, exit is read later inside the listener's onAdClosed callback. With none,
     * onAdClosed never fires, so exit ends the process here.
     */
    private void showAd(final Boolean exit)
    {
        if (fullScreenAd.isLoaded())
        {
            fullScreenAd.show();
        }

        else if (exit)
        {
            Process.killProcess(Process.myPid());
        }

        // setAdListener replaces any listener from an earlier call, so onAdClosed acts on the exit
        // value of the most recent showAd.
        fullScreenAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void a()
            {
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
            }

            @Override
            public void onAdClosed()
            {
                // Load the next ad, then leave the app if requested
                requestAd();

                if (exit)
                {
                    Process.killProcess(Process.myPid());
                }
            }

            @Override
            public void b()
            {
            }

            @Override
            public void d()
            {
            }
        });
    }

    /**
     * level - 1 is stored, which is the number shown to the player. For example, internal level 2
     * is stored as 1, and onCreate reads it back as 1 + 1 = 2. A level below the one stored is not
     * saved, so replaying it keeps the progress.
     */
    private void saveLevel(int level)
    {
        if (level - 1 > getSavedLevel())
        {
            levelEditor.putInt(getString(R.string.CurrentLevel_key), level - 1);
            levelEditor.commit();
        }
    }

    /**
     * Stops the clock and lists one entry per unlocked level. Picking an entry changes level
     * through setLevel, and the back button only resets the clock.
     */
    private void showLevelList()
    {
        timer.cancel();

        // The array size is the saved shown level. For example, a saved value of 3 lists
        // levelNames[0] to levelNames[2].
        String[] levelsList = new String[getSavedLevel()];

        for (int i = 0; i < getSavedLevel(); i++)
        {
            levelsList[i] = levelNames[i];
        }

        final LevelListAdapter adapter = new LevelListAdapter(getBaseContext(), levelsList);
        final Dialog levelDialog = new Dialog(this);
        levelDialog.setContentView(R.layout.level_list);

        final ListView list = (ListView) levelDialog.findViewById(R.id.dialoglist);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (isOnline())
                {
                    showAd(false);
                }

                // List position p maps to internal level p + 2 and shown level p + 1. For example,
                // position 0 gives level 2, shown as "Level 1". Picking the current level does
                // nothing to the board, because setLevel ignores an unchanged level, and the clock
                // goes on if play had begun.
                setLevel(position + 2);

                // After a real level change, setLevel has zeroed moves, so the clock stays stopped
                // until the new board's first swap.
                if (moves >= 1)
                {
                    timer.start();
                }

                levelText.setText(getString(R.string.level) + Integer.toString(position + 1));

                levelDialog.dismiss();
            }
        });

        // Posted to run after the current UI work, so the list can scroll to its last entry, the
        // highest unlocked level.
        list.post(new Runnable()
        {
            @Override
            public void run()
            {
                list.setSelection(adapter.getCount() - 1);
            }
        });

        YoYo.with(Techniques.BounceIn).duration(1000).delay(0).playOn(levelDialog.findViewById(R.id.dialoglist));
        levelDialog.show();
        levelDialog.findViewById(R.id.listback).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back zeroes the seconds and the shown time but leaves moves and the board as
                // they are. If moves were made, the clock restarts counting from 00:00.
                seconds = 0;
                timeText = String.format(timeFormat, seconds / 60, (seconds % 60));

                timeView.setText(timeText);

                if (moves >= 1)
                {
                    timer.start();
                }

                levelDialog.dismiss();
            }
        });
    }

    /**
     * Replaces the board and its view for the current level. A new Board is shuffled and the old
     * view is removed. A SoundNumberBoardView with sound on or off per sound_key is then added.
     * Only the move display is reset here; the moves field is set by the caller, as setLevel does.
     */
    private void createBoard()
    {
        board = new Board(level);
        board.addListener(boardListener);
        board.shuffle(false);

        boardContainer.removeView(boardView);

        // Requested while online, so that an interstitial may be ready when showAd is later
        // called.
        if (isOnline())
        {
            requestAd();
        }

        if (soundPrefs.getBoolean(getString(R.string.sound_key), true))
        {
            boardView = new SoundNumberBoardView(this, board, true);
        }

        else
        {
            boardView = new SoundNumberBoardView(this, board, false);
        }

        boardContainer.addView(boardView);
        movesText.setText(R.string.zerono);
    }

    /**
     * Each call builds a fresh request. It runs from createBoard and after every closed ad.
     */
    private void requestAd()
    {
        adRequest = new AdRequest.Builder().build();
        fullScreenAd.loadAd(adRequest);
    }

    /**
     * Swaps in a NumberBoardView built from a new shuffled Board for the same level and stops the
     * clock. After 5000 ms it shows the solved dialog, whose finish button ends the process.
     */
    private void showSolved()
    {
        board = new Board(level);
        board.addListener(boardListener);
        board.shuffle(false);

        boardContainer.removeView(boardView);
        solvedView = new NumberBoardView(this, board, level);
        boardContainer.addView(solvedView);

        timer.cancel();
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.solved);

        dialog.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Process.killProcess(Process.myPid());

                dialog.dismiss();
            }
        });

        Handler solveHandle = new Handler();
        solveHandle.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.show();
            }
        }, 5000);
    }

    /**
     * Returns the stored shown level, or 0 when nothing has been saved. onCreate treats 0 as a
     * first run.
     */
    private int getSavedLevel()
    {
        return levelPrefs.getInt(getString(R.string.CurrentLevel_key), 0);
    }

    /**
     * Does nothing for the current level or for any value above 6, so the board, moves, clock and
     * view are reset only on a real change.
     */
    public void setLevel(int level)
    {
        if (level != this.level && level <= 6)
        {
            this.moves = 0;
            this.seconds = 0;
            timeText = String.format(timeFormat, seconds / 60, (seconds % 60));
            timeView.setText(timeText);
            this.level = level;
            createBoard();
            boardView.invalidate();
        }
    }

    public boolean isOnline()
    {
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline
        // here.
        Boolean isOnline = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnected())
        {
            isOnline = true;
        }

        return isOnline;
    }

    /**
     * Back opens the same quit dialog as the quit button, reusing the shuffle_dialog layout with
     * the quit_game title. Touches outside do not close it, so the clock resumes only through No.
     */
    @Override
    public void onBackPressed()
    {
        timer.cancel();
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.shuffle_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.quit_game);

        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (moves >= 1)
                {
                    timer.start();
                }

                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Process.killProcess(Process.myPid());

                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Preferences, views and the ad object are assigned before createBoard, which reads
        // soundPrefs, boardContainer, movesText and fullScreenAd. timer is assigned only after
        // createBoard, so nothing on createBoard's path can use it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_number_puzzle);
        levelNames = getBaseContext().getResources().getStringArray(R.array.levelsName);
        levelPrefs = getApplicationContext().getSharedPreferences(getString(R.string.NumberPuzzle_pref), MODE_PRIVATE);
        levelEditor = levelPrefs.edit();
        soundPrefs = getApplicationContext().getSharedPreferences(getString(R.string.sound_pref), MODE_PRIVATE);
        soundEditor = soundPrefs.edit();
        viewEffect = ViewEffect.attach(this);
        fullScreenAd = new com.google.android.gms.ads.InterstitialAd(this);
        fullScreenAd.setAdUnitId(getString(R.string.full_screen_id));
        boardContainer = (ViewGroup) findViewById(R.id.mainLayout);
        adView = (AdView) findViewById(R.id.adView);

        ImageView shuffleButton = (ImageView) findViewById(R.id.shuffle);
        solveButton = (ImageView) findViewById(R.id.solve);
        ImageView quitButton = (ImageView) findViewById(R.id.quit);
        movesText = (TextView) findViewById(R.id.moves);
        timeView = (TextView) findViewById(R.id.time);
        levelText = (TextView) findViewById(R.id.levelText);
        changeLevelButton = (ImageView) findViewById(R.id.changeLevel);

        movesText.setTextColor(Color.WHITE);
        movesText.setTextSize(20f);

        // A saved value of 0 means no progress yet. Level 2 is stored as 1 and shown as Level 1,
        // and the level list button is hidden. Otherwise level is the saved number plus one. For
        // example, saved 3 gives internal level 4, shown as Level 3.
        if (getSavedLevel() == 0)
        {
            saveLevel(level);

            levelNumber = level - 1;
            levelText.setText(getString(R.string.level) + Integer.toString(levelNumber));
            changeLevelButton.setVisibility(View.INVISIBLE);
        }

        else
        {
            level = getSavedLevel() + 1;

            levelNumber = getSavedLevel();

            levelText.setText(getString(R.string.level) + Integer.toString(levelNumber));
        }

        createBoard();

        // The button stays hidden on a first run until the next button in the win dialog makes it
        // visible.
        changeLevelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showLevelList();
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shuffle stops the clock and asks for confirmation. No resumes the clock only if
                // moves were made.
                timer.cancel();
                dialog = new Dialog(NumberPuzzle.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                View image = dialog.findViewById(R.id.mainSrc);
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
                image.startAnimation(animation);

                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (moves >= 1)
                        {
                            timer.start();
                        }

                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (moves >= 1)
                        {
                            timer.start();
                        }

                        // Reshuffles the same board in place and redraws it. Only the shown move
                        // count is reset to zero.
                        board.shuffle(false);

                        boardView.invalidate();

                        movesText.setText(R.string.zerono);

                        dialog.dismiss();
                    }
                });
            }
        });

        solveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Solve is offered only online. Offline it shows the no_net_msg toast, and the
                // clock keeps running because it was never cancelled.
                if (isOnline())
                {
                    timer.cancel();
                    dialog = new Dialog(NumberPuzzle.this);
                    dialog.setContentView(R.layout.shuffle_dialog);

                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    ImageView image = (ImageView) dialog.findViewById(R.id.mainSrc);

                    image.setImageDrawable(getResources().getDrawable(R.drawable.solve_src));

                    Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
                    image.startAnimation(animation);
                    title.setText(R.string.solve_game);

                    dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (moves >= 1)
                            {
                                timer.start();
                            }

                            dialog.dismiss();
                        }
                    });

                    dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Shows an ad without exit. showSolved then replaces the board view
                            // and cancels the clock again.
                            showAd(false);

                            if (moves >= 1)
                            {
                                timer.start();
                            }

                            dialog.dismiss();
                            showSolved();
                        }
                    });

                }

                else
                {
                    Toast.makeText(NumberPuzzle.this, getString(R.string.no_net_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                timer.cancel();
                dialog = new Dialog(NumberPuzzle.this);
                dialog.setContentView(R.layout.shuffle_dialog);

                dialog.show();
                dialog.setCanceledOnTouchOutside(false);

                TextView title = (TextView) dialog.findViewById(R.id.title);
                title.setText(R.string.quit_game);
                ImageView image = (ImageView) dialog.findViewById(R.id.mainSrc);
                image.setImageDrawable(getResources().getDrawable(R.drawable.exit));
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip);
                image.startAnimation(animation);

                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Quit's No shows an ad when online, then resumes play like the other
                        // dialogs.
                        if (isOnline())
                        {
                            showAd(false);
                        }

                        if (moves >= 1)
                        {
                            timer.start();
                        }

                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Yes finishes the activity and then ends the process.
                        finish();
                        Process.killProcess(Process.myPid());

                        dialog.dismiss();
                    }
                });
            }
        });

        // Runs for up to 7200000 ms with a tick each 1000 ms, about two hours. onFinish does
        // nothing, so the clock simply stops counting after that.
        timer = new CountDownTimer(7200000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                tickTimer(millisUntilFinished);
            }

            @Override
            public void onFinish()
            {
            }
        };

        // The banner adView gets one request at startup, and only when online. This is separate
        // from the interstitial that requestAd loads.
        if (isOnline())
        {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }
}
