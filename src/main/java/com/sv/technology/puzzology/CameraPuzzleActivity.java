/*
 * Runs a sliding-tile puzzle drawn on live camera frames. OpenCV hands each frame to
 * onCameraFrame, which has a PuzzleBoard render it, and touches on the camera view are mapped to
 * board coordinates and passed to moveTile. Each accepted move raises a shared move counter,
 * starts a one-second CountDownTimer on the first move, and checks the tile order against the
 * solved order; a match swaps to a second camera view and opens a win dialog. The board size, move
 * count, elapsed seconds and last frame are fields shared by the touch handler, the timer and the
 * dialog buttons. Progress is saved as a level number in shared preferences, and several dialogs
 * end the whole process, in some cases after an interstitial ad.
 */
package com.sv.technology.puzzology;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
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
import com.flurgle.camerakit.CameraView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

public class CameraPuzzleActivity extends AppCompatActivity implements View.OnTouchListener, CameraBridgeViewBase.CvCameraViewListener {

    /**
     * Delivers OpenCV frames to this activity as its listener, and is enabled only through
     * loaderCallback.
     */
    public CameraBridgeViewBase cameraView;
    /**
     * Replaced whenever the level or board size changes. Each new instance needs scramble() and
     * setup() before use, because onCameraViewStarted sets up only the board that exists when the
     * camera starts.
     */
    public PuzzleBoard board;
    /**
     * Camera frame size from onCameraViewStarted, used to centre touches and to set up boards
     * created later.
     */
    private int boardWidth, boardHeight;
    public Dialog dialog;
    public TextView movesText, timeView, levelText;
    /**
     * Last frame seen by onCameraFrame; null until the camera has produced one.
     */
    public Mat frame;
    public ImageView solveButton, changeLevelButton;
    /**
     * Tiles per side. It starts at 2 and is replaced in onCreate from the saved level, by the
     * level list and by the next button.
     */
    public int boardSize = 2;
    public int displayedLevel;
    /**
     * isBackCamera starts true and flips with each press of the camera switch button.
     */
    public Boolean solved = false, isBackCamera = true;
    /**
     * Always one more than the moves made in the current round, so 1 means no move yet. Displays
     * subtract 1, and the dialogs test for more than 1 to know whether play has begun.
     */
    public int moveCount = 1;
    public Boolean moveResult;
    /**
     * Solved order, with tile i at position i. Its 16 entries cover boards up to 4 by 4 in
     * checkSolved.
     */
    private int[] tileOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15};
    /**
     * Seconds counted by tick; reset to 0 by the level list and by the next button.
     */
    public int elapsedSeconds = 0;
    /**
     * timeFormat gives minutes and seconds with two digits each, so timeText starts as "00:00".
     */
    public String timeText = "00:00", timeFormat = "%02d:%02d";
    public CountDownTimer timer;
    public CameraView solvedCameraView;
    /**
     * Half of the display size in pixels, set by readScreenSize.
     */
    public int screenHalfWidth, screenHalfHeight;
    public AdView adView;
    /**
     * cameraPrefs holds the saved level; soundPrefs holds the tile-click sound setting.
     */
    public SharedPreferences cameraPrefs, soundPrefs;
    public MediaPlayer tileClickSound;
    public SharedPreferences.Editor cameraPrefsEditor, soundPrefsEditor;
    public String[] levelNames;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;


    /**
     * On SUCCESS it attaches this activity as the touch listener and enables the camera view; any
     * other status goes to the base class. Besides the OpenCV loader, onCreate and onResume also
     * call it directly.
     */
    public BaseLoaderCallback loaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS: {
                    cameraView.setOnTouchListener(CameraPuzzleActivity.this);
                    cameraView.enableView();
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;

            }
        }
    };

    /**
     * The time argument is ignored and each call adds one second. For 75 seconds the text is
     * "01:15". Minutes do not wrap, so 3600 seconds reads "60:00".
     */
    private void tick(long time) {
        elapsedSeconds++;
        timeText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
        timeView.setText(timeText);

    }

    /**
     * Reads the full display metrics and then halves them. For example, a 1080 by 1920 display
     * gives 540 and 960.
     */
    private void readScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenHalfWidth = metrics.widthPixels;
        screenHalfHeight = metrics.heightPixels;

        screenHalfWidth = screenHalfWidth / 2;
        screenHalfHeight = screenHalfHeight / 2;

    }

    private void showInterstitialAd(final Boolean killAfter) {

        // Only an ad that has finished loading is shown. The listener below is set afterwards. Its
        // onAdClosed() callback requests the next ad and, when killAfter is true, ends the process.
        // With no ad loaded onAdClosed() never comes, so the process ends here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (killAfter) {
            Process.killProcess(Process.myPid());
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void onAdClosed() {
                requestAd();
                if (killAfter)
                    Process.killProcess(Process.myPid());
            }

            @Override
            public void d() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
    }

    /**
     * Stores the board size minus 2, so size 2 saves 0 and size 4 saves 2. onCreate adds the 2
     * back, and showLevelList uses the stored number as its entry count.
     */
    private void saveLevel(int saveLevel) {
        cameraPrefsEditor.putInt(getString(R.string.CurrentLevel_key), saveLevel - 2);
        cameraPrefsEditor.commit();
    }

    /**
     * Builds a fresh request on each call and replaces adRequest. It runs from onCreate when
     * online and after each ad closes.
     */
    private void requestAd() {
        adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The timer pauses while the list is open. The list holds the first getSavedLevel() names from
     * levelNames, so that array needs at least that many entries; a saved value of 0 gives an
     * empty list.
     */
    private void showLevelList() {
        timer.cancel();
        String[] levels = new String[getSavedLevel()];

            for (int i = 0; i < getSavedLevel(); i++) {
                levels[i] = levelNames[i];
            }


        final LevelListAdapter adapter = new LevelListAdapter(getBaseContext(), levels);

        final Dialog levelDialog = new Dialog(CameraPuzzleActivity.this);
        levelDialog.setContentView(R.layout.level_list);
           final ListView listView = (ListView) levelDialog.findViewById(R.id.dialoglist);
        listView.setAdapter(adapter);


        // Picking an entry resets the move count and the clock, then maps position to size:
        // position 0 gives 2, position 1 gives 4 and position 2 gives 5. The level text shows
        // position + 1. The choice is not written to preferences.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                moveCount = 1;
                movesText.setText(R.string.zerono);
                elapsedSeconds = 0;
                timeText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
                timeView.setText(timeText);
                if (isNetworkAvailable())
                    showInterstitialAd(false);
                if(position==0)
                {
                boardSize = position + 2;
                }else if (position>=1){

                    boardSize = position + 3;
                }
                onCameraFrame(frame);
                board = new PuzzleBoard(boardSize);
                board.scramble();
                // The new board is sized from the dimensions stored by onCameraViewStarted,
                // because the running camera will not call that method again.
                board.setup(boardWidth, boardHeight);
                 levelText.setText(getString(R.string.level) + Integer.toString(position + 1));
                 levelDialog.dismiss();

            }

        });

        // Posted so the selection runs after the list has been laid out; it scrolls to the last
        // entry.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });

        YoYo.with(Techniques.BounceIn).duration(1000).delay(0).playOn(levelDialog.findViewById(R.id.dialoglist));

        levelDialog.show();
        // Closing the list sets the clock back to zero but restarts it only if a move was already
        // made.
        levelDialog.findViewById(R.id.listback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelDialog.dismiss();
                elapsedSeconds = 0;
                timeText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
                timeView.setText(timeText);
                if (moveCount > 1)
                    timer.start();
            }
        });


    }

    /**
     * Returns 0 when nothing has been saved.
     */
    private int getSavedLevel() {

        return cameraPrefs.getInt(getString(R.string.CurrentLevel_key), 0);

    }

    /**
     * Pauses the clock and shows the solved dialog 3000 ms after the call; the caller has already
     * made the second camera view visible. Touches outside the dialog do not close it.
     */
    private void showSolvedDialog() {
        timer.cancel();
        dialog = new Dialog(CameraPuzzleActivity.this);
        dialog.setContentView(R.layout.solved);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the process ends at once. With one, showInterstitialAd(true)
                // ends it when the ad closes, or right away if no ad is loaded.
                if (isNetworkAvailable())
                    showInterstitialAd(true);
                else
                {   Process.killProcess(Process.myPid());
                }
                dialog.dismiss();

            }
        });

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 3000);
    }

    /**
     * Both branches pause the clock and show moveCount - 1 as the move total: five moves leave
     * moveCount at 6, which shows 5. Boards of 4 or more get the game-over layout, whose back
     * button only ends the process; smaller boards get a layout with next and back buttons.
     */
    private void showWinDialog() {
        timer.cancel();

        if (boardSize >= 4) {
            Toast.makeText(getApplicationContext(), R.string.won, Toast.LENGTH_LONG).show();
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.game_over);
            TextView movesView = (TextView) dialog.findViewById(R.id.movesFinish);
            movesView.setText(Integer.toString(moveCount - 1));
            TextView timeFinishView = (TextView) dialog.findViewById(R.id.timeFinish);
            timeFinishView.setText(timeText);
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Process.killProcess(Process.myPid());
                    dialog.dismiss();

                }
            });
            dialog.show();

        } else {
            Toast.makeText(getApplicationContext(), R.string.won, Toast.LENGTH_LONG).show();
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.finish);
            dialog.setCanceledOnTouchOutside(false);
            TextView movesView = (TextView) dialog.findViewById(R.id.movesFinish);
            TextView timeFinishView = (TextView) dialog.findViewById(R.id.timeFinish);
            movesView.setText(Integer.toString(moveCount - 1));
            timeFinishView.setText(timeText);
            dialog.show();
            dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back leaves the game: it ends the process at once when offline, or through
                    // the interstitial flow when online.
                    if (isNetworkAvailable())
                        showInterstitialAd(true);
                    else
                    {Process.killProcess(Process.myPid());}
                    solvedCameraView.setVisibility(View.INVISIBLE);
                    dialog.dismiss();

                }
            });
            // Next resets the clock and counter and adds 2 to the size. Size 2 becomes 4, which is
            // built, saved as level 2, shown as level 2, and makes the level button visible. Size
            // 3 becomes 5, which fails the check, so only the counters reset and the dialog
            // closes.
            dialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isNetworkAvailable())
                    showInterstitialAd(false);

                    timer.cancel();
                    elapsedSeconds = 0;
                    timeText = String.format(timeFormat, elapsedSeconds / 60, elapsedSeconds % 60);
                    timeView.setText(timeText);
                    moveCount = 1;
                    movesText.setText(R.string.zerono);
                    boardSize += 2;
                    if (boardSize <= 4) {

                        solvedCameraView.setVisibility(View.INVISIBLE);
                        cameraView.setVisibility(View.VISIBLE);
                        onCameraFrame(frame);
                        board = new PuzzleBoard(boardSize);
                        board.scramble();
                        board.setup(boardWidth, boardHeight);
                        saveLevel(boardSize);
                       
                        levelText.setText(getString(R.string.level) + Integer.toString(boardSize - 2));
                        changeLevelButton.setVisibility(View.VISIBLE);

                    }

                    dialog.dismiss();

                }
            });


        }


    }


    /**
     * Walks the first boardSize squared positions of board.getOrder() and stops at the first
     * mismatch, so the result is true only if every position matches tileOrder. The result is also
     * left in the solved field.
     */
    private Boolean checkSolved() {
        int[] currentOrder = board.getOrder();
        for (int i = 0; i < boardSize * boardSize; i++) {
            if (tileOrder[i] == currentOrder[i]) {
                solved = true;
            } else {
                solved = false;
                break;
            }
        }
        return solved;
    }

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        Boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            result = true;
        return result;
    }


    /**
     * Back opens a quit confirmation instead of leaving. No resumes the clock only if play had
     * begun; yes ends the process.
     */
    @Override
    public void onBackPressed() {

        timer.cancel();
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.shuffle_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView txt = (TextView) dialog.findViewById(R.id.title);
        txt.setText(R.string.quit_game);
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveCount > 1)
                    timer.start();
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Process.killProcess(Process.myPid());
                dialog.dismiss();


            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are set before setContentView so the layout appears full
        // screen without a title bar and keeps the screen on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_puzzle);
        readScreenSize(this);

         // These names feed the entries of showLevelList.
         levelNames = getBaseContext().getResources().getStringArray(R.array.levelsName);
        
        cameraPrefs = getApplicationContext().getSharedPreferences(getString(R.string.cameraPuzzle_pref)
                , Context.MODE_PRIVATE);
        cameraPrefsEditor = cameraPrefs.edit();
        soundPrefs = getApplicationContext().getSharedPreferences(getString(R.string.sound_pref)
                , Context.MODE_PRIVATE);
        soundPrefsEditor = soundPrefs.edit();
        // The interstitial is requested at start only when online; later requests come from the
        // onAdClosed callback.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full_screen_id));
        if (isNetworkAvailable())
            requestAd();
        tileClickSound = MediaPlayer.create(this, R.raw.tileclick);
        cameraView = (JavaCameraView) findViewById(R.id.cameraView);
        solvedCameraView = (CameraView) findViewById(R.id.solvedcameraView);
        ImageView shuffleButton = (ImageView) findViewById(R.id.shuffle_camera);
        ImageView quitButton = (ImageView) findViewById(R.id.quit_camera);
        ImageView cameraSwitchButton = (ImageView) findViewById(R.id.changeCamera);
        movesText = (TextView) findViewById(R.id.moves);
        adView = (AdView) findViewById(R.id.adView);
        timeView = (TextView) findViewById(R.id.time);
        levelText = (TextView) findViewById(R.id.levelText);
        changeLevelButton = (ImageView) findViewById(R.id.changeLevel);
        cameraView.setVisibility(View.VISIBLE);
        cameraView.setCvCameraViewListener(this);
        solveButton = (ImageView) findViewById(R.id.solve_camera);
        quitButton.setImageDrawable(getResources().getDrawable(R.drawable.quit));

            // Restores the board from the saved level. With nothing saved, size 2 is saved as 0,
            // shown as level 1, and the level button is hidden. Saved values 1 and 2 give sizes 3
            // and 4 and show the saved number. Larger values keep size 2 and leave the level text
            // as laid out.
            if (getSavedLevel() == 0) {
                saveLevel(boardSize);
                displayedLevel = boardSize - 1;
                 levelText.setText(getString(R.string.level) + Integer.toString(displayedLevel)); 
                changeLevelButton.setVisibility(View.INVISIBLE);

            } else if (getSavedLevel() <= 2) {
                boardSize = getSavedLevel() + 2;
                displayedLevel = getSavedLevel();
                levelText.setText(getString(R.string.level) + Integer.toString(displayedLevel));
            }
       

        // The board must exist before the camera view is enabled below, because
        // onCameraViewStarted and onCameraFrame both call into it.
        board = new PuzzleBoard(boardSize);
        board.scramble();
        // This attaches the touch listener and enables the camera view without waiting for the
        // loader.
        loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        // The camera view is disabled while its index changes and then enabled again. The second
        // camera view's facing flips with it, so both show the same side.
        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.disableView();
                // Camera index 98 is the front camera, 99 the back camera; facing 1 is front, 0 is back
                if (isBackCamera == true) {
                    cameraView.setCameraIndex(98);
                    solvedCameraView.setFacing(1);
                    isBackCamera = false;

                } else {
                    cameraView.setCameraIndex(99);
                    solvedCameraView.setFacing(0);
                    isBackCamera = true;
                }
                cameraView.enableView();
            }
        });

        changeLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelList();
            }
        });
        // Opens a shuffle confirmation with the clock paused; no restarts the clock only if a move
        // had been made.
        shuffleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                timer.cancel();
                dialog = new Dialog(CameraPuzzleActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                View imgView = dialog.findViewById(R.id.mainSrc);
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
                imgView.startAnimation(animation);

                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moveCount > 1)
                            timer.start();
                        dialog.dismiss();

                    }
                });
                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clock restarts only if play had begun. The move count restarts with
                        // the new shuffle.
                        if (moveCount > 1)
                            timer.start();
                        moveCount = 1;
                        movesText.setText(R.string.zerono);
                        board.scramble();
                        dialog.dismiss();

                    }
                });

            }
        });

        // Quit reuses the shuffle dialog layout with its own title, image and flip animation; yes
        // ends the process.
        quitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timer.cancel();
                dialog = new Dialog(CameraPuzzleActivity.this);
                dialog.setContentView(R.layout.shuffle_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                TextView txt = (TextView) dialog.findViewById(R.id.title);
                txt.setText(R.string.quit_game);
                ImageView imgView = (ImageView) dialog.findViewById(R.id.mainSrc);
                imgView.setImageDrawable(getResources().getDrawable(R.drawable.exit));
                Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.flip);
                imgView.startAnimation(animation);
                dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moveCount > 1)
                            timer.start();
                        dialog.dismiss();

                    }
                });
                dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Process.killProcess(Process.myPid());
                        dialog.dismiss();


                    }
                });

            }
        });

        solveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Solving is offered only with a network. Offline, a toast appears and the clock
                // keeps running.
                if (isNetworkAvailable()) {
                    timer.cancel();
                    dialog = new Dialog(CameraPuzzleActivity.this);
                    dialog.setContentView(R.layout.shuffle_dialog);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    TextView txt = (TextView) dialog.findViewById(R.id.title);
                    txt.setText(R.string.solve_game);
                    ImageView imgView = (ImageView) dialog.findViewById(R.id.mainSrc);
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.solve_src));
                    Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
                    imgView.startAnimation(animation);
                    dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moveCount > 1)
                                timer.start();
                            dialog.dismiss();

                        }
                    });
                    // Yes closes the dialog, shows the second camera view in place of the puzzle,
                    // and calls showSolvedDialog, which cancels the clock again.
                    dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moveCount > 1)
                                timer.start();
                            dialog.dismiss();
                            solvedCameraView.start();
                            solvedCameraView.setVisibility(View.VISIBLE);
                            cameraView.setVisibility(View.INVISIBLE);
                            showSolvedDialog();

                        }
                    });

                } else {
                    Toast.makeText(CameraPuzzleActivity.this, getString(R.string.no_net_msg), Toast.LENGTH_LONG).show();
                }
            }
        });


        // 7,200,000 ms at a 1000 ms interval gives up to 7200 ticks, or two hours; onFinish does
        // nothing, so the clock then stops. Each tick calls tick, which adds one second regardless
        // of the remaining time.
        timer = new CountDownTimer(7200000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick(millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };

        // The banner loads only when a network is present at start.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


    }


    /**
     * Stops the camera view and releases the click sound player when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraView != null)
            cameraView.disableView();
        if (tileClickSound != null)
            tileClickSound.release();
    }

    /**
     * The camera view is disabled on pause; onResume enables it again through loaderCallback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null)
            cameraView.disableView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDebug tries the OpenCV libraries packaged with the app. If that fails, initAsync
        // loads them through the OpenCV Manager and reports the result to loaderCallback;
        // otherwise the callback is invoked directly with SUCCESS.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.1.0", this, loaderCallback);
        } else {
            loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    @Override
    public void onCameraViewStopped() {

    }

    /**
     * Keeps a reference to the latest frame for later calls and returns the board's rendering of
     * it.
     */
    @Override
    public Mat onCameraFrame(Mat inputFrame) {
        frame = inputFrame;
        return board.render(inputFrame);
    }

    /**
     * Stores the frame size for touch mapping and new boards, and sizes the current board to
     * match.
     */
    @Override
    public void onCameraViewStarted(int width, int height) {
        boardWidth = width;
        boardHeight = height;
        board.setup(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Convert the touch point into coordinates relative to the centred board
        int XLoc = ((int) event.getX() - (v.getWidth() - boardWidth) / 2);
        int YLoc = ((int) event.getY() - (v.getHeight() - boardHeight) / 2);
        // For example, a 1920 px wide view with a 1280 px board gives an offset of 320, so a touch
        // at x 400 maps to 80. Touches outside the board return without a move.
        if (XLoc < 0 || XLoc > boardWidth || YLoc < 0 || YLoc > boardHeight)
            return false;
        // moveTile decides whether the touched tile moves; only a true result counts as a move.
        moveResult = board.moveTile(XLoc, YLoc);
        if (moveResult.equals(true)) {
            // moveCount starts at 1, so the clock starts on the first accepted move. The
            // "moveCount > 1" checks in the dialogs therefore restart it only once play has begun.
            // A shuffle may have left it running, and start() on a running timer would add a
            // second tick chain, so it is cancelled first.
            if (moveCount == 1) {
                timer.cancel();
                timer.start();
            }

            // The text is written before the increment. After the first move it shows 1 and
            // moveCount becomes 2.
            movesText.setText(Integer.toString(moveCount));
            // The sound plays unless the sound preference is false; it defaults to on.
            if (soundPrefs.getBoolean(getString(R.string.sound_key), true))
                tileClickSound.start();
            moveCount++;

            // A solved board swaps to the second camera view and opens the win dialog.
            if (checkSolved()) {
                solvedCameraView.start();
                cameraView.setVisibility(View.INVISIBLE);
                solvedCameraView.setVisibility(View.VISIBLE);
                showWinDialog();
            }


        }

        // The listener returns false in every case, including after an accepted move.
        return false;
    }
}
