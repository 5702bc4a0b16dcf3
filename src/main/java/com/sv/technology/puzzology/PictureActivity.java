/*
 * Runs one picture-puzzle screen. It builds a Board sized by levelNumber, draws it over a bundled
 * or gallery bitmap through a BitmapBoardView, and reacts to the board's listener callbacks. Swaps
 * update moveCount and start a shared CountDownTimer that serves as an elapsed-time clock. When
 * the puzzle is solved, the clock is cancelled and a finish dialog is shown. Its buttons move to
 * the next picture and size, open the gallery, or end the process. Progress is kept in
 * SharedPreferences as levelNumber minus one and read back in onCreate and showLevelList. Dialogs
 * share the one dialog field, and ads are requested only when isNetworkConnected is true.
 */
package com.sv.technology.puzzology;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import effects.view.ViewEffect;

/**
 * Activity that plays a picture puzzle game.
 */
public class PictureActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Container the board view is removed from and added to on each rebuild. Its scale and alpha
     * are set back to 1 before the next level is shown.
     */
    private ViewGroup mainLayout;
    /**
     * Replaced on every setupBoard call. showSolvedPicture removes it and puts solvedView in its
     * place.
     */
    private BitmapBoardView boardView;
    private Board board;
    /**
     * Size passed to new Board. It starts at 2, and labels show it minus one, so 2 reads as Level
     * 1. onSolved treats 6 as the last size.
     */
    private int levelNumber = 2;
    private TextView movesText;
    private TextView timeText;
    private TextView levelText;
    public AdView adView;
    public Dialog dialog;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public ImageView solveButton;
    /**
     * Minutes and seconds, zero padded. For example, 75 seconds gives 1 and 15, shown as 01:15.
     */
    public String timeFormat = "%02d:%02d";
    public ImageBoardView solvedView;
    public ImageView levelButton;
    public String[] levelNames;
    /**
     * Last formatted clock value, copied into the finish and game-over dialogs.
     */
    public String elapsedText = "00:00";
    /**
     * Used only as a one-second tick source. The remaining time it reports is ignored, and each
     * start() begins a fresh two-hour window.
     */
    public CountDownTimer timer;
    /**
     * Label number of the saved level at launch. It is set in onCreate only.
     */
    int currentLevel;
    /**
     * Bundled pictures indexed by levelIndex. There are four entries, so index 3 is the last
     * before the gallery is used.
     */
    int levelImages[] = {R.drawable.shape, R.drawable.batman, R.drawable.gameon,R.drawable.round};
    public SharedPreferences picturePrefs;
    public SharedPreferences soundPrefs;
    public ViewEffect celebrationView;
    /**
     * Picture cut into tiles. setupBoard and showSolvedPicture reload it from levelImages unless
     * customImageSelected is set.
     */
    public Bitmap puzzleBitmap;
    /**
     * Seconds counted by updateClock, one per tick. switchLevel, a gallery result and the level
     * list back button reset it.
     */
    int elapsedSeconds = 0;
    /**
     * After a successful gallery pick this stays true. Later boards then reuse puzzleBitmap, and
     * the next button asks for another gallery picture.
     */
    public boolean customImageSelected=false;
    /**
     * Switches to the given level if it differs from the current one.
     */
    public void switchLevel(int level) {
        // Choosing the current level again does nothing, so the board in progress is not rebuilt.
        // Any other level resets moveCount and the clock, and rebuilds the board from the current
        // levelIndex.
        if (level != levelNumber) {
            moveCount=0;
            elapsedSeconds=0;
            elapsedText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
            timeText.setText(elapsedText);
            levelNumber = level;
            // setupBoard builds new Board(levelNumber), so levelNumber must be assigned first, as
            // it is on the line above.
            setupBoard(levelIndex);
            boardView.invalidate();
        }
    }
    /**
     * Called the board state changed: tiles were moved, swapped etc.
     */
    private Board.BoardListener boardListener = new Board.BoardListener() {
        // Size 6 counts as the final level: it shows game_over with no next button. Every other
        // size plays the celebration and shows the finish dialog 2000 ms later.
        @Override
        public void onSolved(int numberOfMoves) {
            if (levelNumber == 6) {
                timer.cancel();
                dialog = new Dialog(PictureActivity.this);
                dialog.setContentView(R.layout.game_over);
                TextView moves = (TextView) dialog.findViewById(R.id.movesFinish);
                moves.setText(Integer.toString(numberOfMoves));
                TextView time = (TextView) dialog.findViewById(R.id.timeFinish);
                time.setText(elapsedText);
                dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // The toast and celebration start at once. The dialog waits 2000 ms so the effect
                // can play over mainLayout first.
                Toast.makeText(getApplicationContext(), R.string.won, Toast.LENGTH_LONG).show();
                timer.cancel();
                celebrationView.bringToFront();
                celebrationView.play(mainLayout);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        timer.cancel();
                        dialog = new Dialog(PictureActivity.this);
                        dialog.setContentView(R.layout.finish);
                        // Taps outside are ignored, so the player has to choose a button.
                        dialog.setCanceledOnTouchOutside(false);
                        TextView moves = (TextView) dialog.findViewById(R.id.movesFinish);
                        TextView time = (TextView) dialog.findViewById(R.id.timeFinish);
                        moves.setText(Integer.toString(numberOfMoves));
                        time.setText(elapsedText);

                        dialog.show();
                        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // Online, showInterstitialAd(true) ends the process when the ad
                               // closes, or at once if none is loaded. Offline, the process ends
                               // immediately.
                               if(isNetworkConnected()) {
                                   showInterstitialAd(true);
                               }
                                else{
                                   android.os.Process.killProcess(android.os.Process.myPid());
                               }
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Restores mainLayout to full size and opacity before the next
                                // board is shown.
                                mainLayout.setScaleX(1.0f);
                                mainLayout.setScaleY(1.0f);
                                mainLayout.setAlpha(1.0f);
                                // Chooses the next picture. A gallery player is asked for another
                                // image. Otherwise levelIndex goes 0 to 1 to 2 to 3, and at 3 the
                                // gallery opens while the index stays at 3.
                                if (customImageSelected)
                                {if(isNetworkConnected()) {showInterstitialAd(false);}
                                    pickImageFromGallery();
                                }
                                else{
                                if (levelIndex < levelImages.length-1) {
                                   levelIndex++;
                                } else {
                                    if(isNetworkConnected()) {showInterstitialAd(false);}
                                    pickImageFromGallery();
                                }}
                                // Size 6 was handled before the delay, so this branch normally
                                // grows the board by one. For example, from size 3, switchLevel(4)
                                // stores 3 and the label reads Level 3.
                                if (levelNumber <=6) {
                                    // switchLevel zeroes the clock for the new level.
                                    timer.cancel();
                                    setupBoard(levelIndex);
                                    // The new value differs from the old one, so switchLevel
                                    // rebuilds the board at the larger size and zeroes moves and
                                    // time.
                                    switchLevel(levelNumber + 1);
                                    // Stored only if higher than the saved value, so replaying an
                                    // earlier level never lowers progress.
                                    saveCurrentLevel(levelNumber);
                                    levelText.setText(getString(R.string.level) + Integer.toString(levelNumber - 1));
                                    // The level button, hidden on a first run, is shown once a
                                    // further level has been reached.
                                    levelButton.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                } else {
                                    // Reuses the open dialog with the solved layout. Its finish
                                    // button ends the process.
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
                }, 2000);
            }
        }

        @Override
        public void onTileSwapped(Cell first, Cell second, int numberOfMoves) {
            // The clock starts on the first move only, so time spent before touching the board is
            // not counted. A shuffle or the gallery may have left it running, and start() on a
            // running timer would add a second tick chain, so it is cancelled first.
            moveCount = numberOfMoves;
            if (numberOfMoves == 1) {
                timer.cancel();
                timer.start();
            }

            movesText.setText(Integer.toString(numberOfMoves));
        }
    };
    /**
     * Index into levelImages. It is not saved, so each launch starts from the first picture
     * whatever level is stored.
     */
    int levelIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set. Here they are requested
        // before super.onCreate as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Names used by showLevelList, one row per saved level.
        levelNames=getBaseContext().getResources().getStringArray(R.array.levelsName);
        picturePrefs = getApplicationContext().getSharedPreferences(getString(R.string.picturePuzzle_pref), MODE_PRIVATE);
        // Editors are kept in fields for saveCurrentLevel to reuse.
        picturePrefsEditor = picturePrefs.edit();
        soundPrefs = getApplicationContext().getSharedPreferences(getString(R.string.sound_pref), MODE_PRIVATE);
        soundPrefsEditor = soundPrefs.edit();
        // Created once. loadAdRequest loads it on each setupBoard call and again after every
        // close.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_screen_id));
        celebrationView = ViewEffect.attach(this);
        mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        adView = (AdView) findViewById(R.id.adView);
        final ImageView shuffleButton =
                (ImageView) findViewById(R.id.shuffle);
        solveButton =
                (ImageView) findViewById(R.id.solve);
        final ImageView quitButton =
                (ImageView) findViewById(R.id.quit);
        final ImageView galleryButton =
                (ImageView) findViewById(R.id.gallery);
        movesText = (TextView) findViewById(R.id.moves);
        timeText = (TextView) findViewById(R.id.time);
        levelText = (TextView) findViewById(R.id.levelText);
        levelButton = (ImageView) findViewById(R.id.changeLevel);
        movesText.setTextColor(Color.WHITE);
        movesText.setTextSize(20);

        // A stored 0 means a first run. It stores 1 for size 2, labels Level 1 and hides the level
        // button. Otherwise, for example, a stored 3 gives size 4 and the label Level 3.
        if (getSavedLevel() == 0) {
            levelIndex = 0;
            saveCurrentLevel(levelNumber);
            currentLevel = levelNumber-1;
            levelText.setText(getString(R.string.level) + Integer.toString(currentLevel));
            levelButton.setVisibility(View.INVISIBLE);
            setupBoard(levelIndex);
        } else {
            levelNumber = (getSavedLevel()+1);
            currentLevel = getSavedLevel();
            levelText.setText(getString(R.string.level) + Integer.toString(currentLevel));
            setupBoard(levelIndex);
        }
        levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelList();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection an interstitial shows before the chooser. exitAfterAd is
                // false, so the process keeps running.
                if(isNetworkConnected()) {showInterstitialAd(false);}
                pickImageFromGallery();
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock pauses while the shuffle dialog is open.
                timer.cancel();
                dialog = new Dialog(PictureActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.findViewById(R.id.mainSrc).startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate));
                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clock resumes only if the player had moved. Before the first move it
                        // stays stopped until onTileSwapped starts it.
                        if(moveCount>=1){
                            timer.start();
                        }
                        dialog.dismiss();

                    }

                });
                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(moveCount>=1){
                            timer.start();
                        }
                        // Reshuffles the current board in place and redraws it. The moves label is
                        // set to zero, but moveCount keeps its old value until the next swap.
                        board.shuffle(false);
                        movesText.setText(R.string.zerono);
                        boardView.invalidate();
                        dialog.dismiss();
                    }
                });
            }
        });
        solveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the solution needs a connection, and the dialog is skipped when offline.
                // Only the dialog stops the clock.
                if (isNetworkConnected()) {
                timer.cancel();
                dialog = new Dialog(PictureActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                // The shuffle_dialog layout is reused here with a different picture, animation and
                // title.
                ImageView mainSrc=(ImageView) dialog.findViewById(R.id.mainSrc);
                mainSrc.setImageDrawable(getResources().getDrawable(R.drawable.solve_src));
                mainSrc.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake));
                TextView title = (TextView) dialog.findViewById(R.id.title);
                title.setText(R.string.solve_game);
                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(moveCount>=1){
                            timer.start();
                        }
                        dialog.dismiss();
                    }
                });
                    dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses first, then shows the whole picture. The clock, cancelled
                            // above, is not started again.
                            dialog.dismiss();
                            showSolvedPicture(levelIndex);
                        }
                    });
                }
                   else{
                    Toast.makeText(PictureActivity.this,getString(R.string.no_net_msg),Toast.LENGTH_LONG).show();
                }
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog = new Dialog(PictureActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                TextView title = (TextView) dialog.findViewById(R.id.title);
                title.setText(R.string.quit_game);
                ImageView mainSrc=(ImageView) dialog.findViewById(R.id.mainSrc);
                mainSrc.setImageDrawable(getResources().getDrawable(R.drawable.exit));
                mainSrc.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip));
                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moveCount >= 1) {
                            timer.start();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Confirming ends the process at once. There is no ad on this path.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                    }
                });
            }
        });
        // 7,200,000 ms is two hours with a tick every 1000 ms. onTick counts up instead of down,
        // and onFinish does nothing, so one unbroken run stops adding time after two hours.
        timer = new CountDownTimer(7200000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateClock(millisUntilFinished);
            }
            @Override
            public void onFinish() {
            }
        };
        // The banner is requested only when online. Offline, the AdView is left without an ad.
        if(isNetworkConnected()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        };

    }


    /**
     * Returns whether an active network connection is available.
     */
    public boolean isNetworkConnected() {
        boolean status=false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network and is treated as offline.
        if (ni != null) {
            return ni.isConnected();
        } else {
            return false;
        }
    }
    /**
     * Opens a chooser for image content under request code 1, the code onActivityResult checks
     * for.
     */
    private void pickImageFromGallery() {
        timer.cancel();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(getString(R.string.img));
        // Passing false lets the chooser offer items that are not stored on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.complate_action_using)),
                1);
        // startActivityForResult returns before any pick is made, so the clock restarted here runs
        // while the chooser is open.
        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for request 1 that carries data is used. A cancel leaves the
        // board and customImageSelected unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri picUri = data.getData();
            try {
                // On IOException the board, flag and counters stay as they were, and only the
                // stack trace is printed.
                puzzleBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                customImageSelected=true;
                // Rebuilds at the current levelNumber with the new picture. The moves label is
                // reset here too.
                setupBoard(levelIndex);
                // The counter is zeroed, but timeText keeps its old text until the next tick
                // rewrites it.
                elapsedSeconds=0;
                movesText.setText(R.string.zerono);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The gallery button left the clock running, so it is cancelled before it starts again.
            if(moveCount>0){
                timer.cancel();
                timer.start();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    public SharedPreferences.Editor picturePrefsEditor;
    public SharedPreferences.Editor soundPrefsEditor;

    /**
     * The parameter shadows the levelIndex field, and every caller passes that field. Each call
     * also requests a fresh interstitial when online.
     */
    private void setupBoard(int levelIndex) {
        if(!customImageSelected){
            puzzleBitmap = BitmapFactory.decodeResource(getResources(), levelImages[levelIndex]);
        }
        if(isNetworkConnected()) {loadAdRequest();};
        // Create a new board for the current level.
        board = new Board(levelNumber);
        board.addListener(boardListener);
        // A new Board is shuffled before any view draws it, so the player never sees it solved.
        board.shuffle(false);
        // Remove old view and add a new one.
        mainLayout.removeView(boardView);
        // The sound setting defaults to true when it has never been stored. It is passed as the
        // view's last argument.
        if (soundPrefs.getBoolean(getString(R.string.sound_key), true)) {
            boardView = new BitmapBoardView(this, board, puzzleBitmap, true);
        } else {
            boardView = new BitmapBoardView(this, board, puzzleBitmap,false );
        }
        mainLayout.addView(boardView);
        movesText.setText(R.string.zerono);
    }
    int moveCount=0;
    /**
     * Counts up one second per tick and ignores millisUntilFinished. For example, after 125 ticks
     * the label reads 02:05.
     */
    private void updateClock(long millisUntilFinished) {
        elapsedSeconds++;
        elapsedText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
        timeText.setText(elapsedText);
    }
    /**
     * Replaces the board with the solved picture and shows the finish dialog after a delay.
     */
    private void showSolvedPicture(int levelIndex) {
        if (!customImageSelected) {
            puzzleBitmap = BitmapFactory.decodeResource(getResources(), levelImages[levelIndex]);
        }
        // A fresh shuffled board with the listener attached, but drawn by ImageBoardView with the
        // whole picture.
        board = new Board(levelNumber);
        board.addListener(boardListener);
        board.shuffle(false);
        mainLayout.removeView(boardView);
        solvedView = new ImageBoardView(this, board, puzzleBitmap);
        mainLayout.addView(solvedView);
        dialog = new Dialog(PictureActivity.this);
        dialog.setContentView(R.layout.solved);
        dialog.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true ends the process when the ad closes, or at once if no ad is loaded.
                showInterstitialAd(true);
                dialog.dismiss();
            }
        });
        // The solved dialog appears 3000 ms later so the full picture stays visible first.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.show();
            }
        },3000);
    }

    /**
     * The value stored is levelNumber minus one, matching the label: board level 2 stores 1.
     * getSavedLevel reverses this by adding one. A level below the one stored is not saved, so
     * replaying it keeps the progress.
     */
    private void saveCurrentLevel(int levelNumber) {
        if (levelNumber - 1 > getSavedLevel()) {
            picturePrefsEditor.putInt(getString(R.string.CurrentLevel_key),(levelNumber-1));
        }
        // commit writes synchronously and runs even when nothing new was put.
        picturePrefsEditor.commit();
    }
    private int getSavedLevel() {
        // Returns 0 when nothing is stored, which onCreate reads as a first run.
        return picturePrefs.getInt(getString(R.string.CurrentLevel_key), 0);
    }
    private void loadAdRequest(){
        // Each call replaces the adRequest field and starts a new load on the interstitial.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The listener is attached after the call to show on interstitialAd. Its onAdClosed callback
     * loads a new request and, when exitAfterAd is true, kills the process there, so leaving waits
     * for that callback. With no ad loaded the callback never comes, so leaving happens at once.
     */
    private void showInterstitialAd(final Boolean exitAfterAd)
    { if (interstitialAd.isLoaded()) {
        interstitialAd.show();
    } else if (exitAfterAd) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
        // Setting the listener replaces any earlier one, so exitAfterAd follows the most recent
        // caller.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void a() {
            }
            @Override
            public void b() {
            }
            @Override
            public void onAdClosed() {
                // Loads the next ad on close, so a later call can find one ready.
                loadAdRequest();
                if(exitAfterAd){

                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            @Override
            public void d() {
            }
        });

   }

    private void showLevelList() {
        timer.cancel();
         // One row per saved level. For example, a stored 3 gives rows built from the first three
         // levelNames, so that array must hold at least that many entries.
         String[] levels = new String[getSavedLevel()];
         for(int i=0;i<getSavedLevel();i++){
             levels[i] = levelNames[i];
         }
        final LevelListAdapter adapter= new LevelListAdapter(getBaseContext(),levels);
        final Dialog levelList = new Dialog(PictureActivity.this);
        levelList.setContentView(R.layout.level_list);
        final ListView list = (ListView) levelList.findViewById(R.id.dialoglist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapter, View view, int position,
                                                                long id) {
                                            if (isNetworkConnected()) {
                                                showInterstitialAd(false);
                                            }
                                            // Row positions start at 0 and board levels start at
                                            // 2: position 0 gives board level 2 and shows "Level
                                            // 1".
                                            // Picking the level in play keeps the board, and
                                            // the clock goes on if play had begun.
                                            switchLevel(position+2);
                                            if(moveCount>=1)
                                            { timer.start(); }
                                            levelText.setText(getString(R.string.level) + Integer.toString(position+1));
                                            levelList.dismiss();
                                        }
                                    }
        );
        // Posted so the selection runs after the list has laid out. It scrolls to the highest
        // unlocked row.
        list.post(new Runnable() {
            @Override
            public void run() {
                list.setSelection(adapter.getCount() - 1);
            }
        });
        // Plays a one-second bounce-in on the list as the dialog opens.
        YoYo.with(Techniques.BounceIn).duration(1000).delay(0).playOn(levelList.findViewById(R.id.dialoglist));
        levelList.show();
        levelList.findViewById(R.id.listback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the list zeroes the shown time but keeps the board and moveCount. The
                // clock resumes only if moves were made.
                elapsedSeconds = 0;
                elapsedText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
                timeText.setText(elapsedText);
                if(moveCount>=1)
                { timer.start(); }
                levelList.dismiss();
            }
        });
    }
    /**
     * Back asks before leaving instead of finishing the activity. Yes ends the process, and no
     * resumes the clock if play had begun.
     */
    @Override
    public void onBackPressed() {
        timer.cancel();
        dialog = new Dialog(PictureActivity.this);
        dialog.setContentView(R.layout.shuffle_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(R.string.quit_game);
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moveCount>=1){
                    timer.start();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
                dialog.dismiss();
            }
        });
    }
}
