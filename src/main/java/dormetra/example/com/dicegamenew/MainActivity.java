/*
 * Runs a dice race between the user and the computer on one screen. Each tap on the user's die
 * starts a spin and a roll sound. After one second it shows the user's face, adds it to the score
 * and, on a six, lights the next star; the CPU then rolls once through the same steps. The star
 * counters drive both star rows and the end of the game: a 13th six for either side pauses the
 * music, opens the Win or Loss screen and finishes this one. Background music is shared by
 * onCreate, the end-of-game paths, the Back dialog and onDestroy.
 */
package dormetra.example.com.dicegamenew;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * One generator serves both the user's and the CPU's rolls for the life of the screen; it is
     * created in onCreate before the click listener is set.
     */
    protected Random r;
    public MediaPlayer bgsound;
    /**
     * Points at the latest roll-sound player; each roll assigns a new one that releases itself on
     * completion.
     */
    public MediaPlayer soundDiceRolled;
    public MediaPlayer soundwin;

    /**
     * Running totals that each roll adds its face value to, so rolls of 3, 6 and 2 give 11. Scores
     * are only shown; the end of the game depends on stars alone.
     */
    int userscore;
    int cpu_score;

    int cputries;
    int usertries;

    int numberRolled;
    int numberRolledcpu;


    TextView uscore;
    TextView ustars;

    TextView tv_cpu_score;
    TextView tv_cpu_stars;

    /**
     * Number of sixes rolled so far by each side; the value picks which star image to light, and
     * 12 and 13 trigger the near-win and end cases.
     */
    int userStar=0;
    int CpuStar=0;
    protected ImageView iv_dice_user;

    protected ImageView u1;
    protected ImageView u2;
    protected ImageView u3;
    protected ImageView u4;
    protected ImageView u5;
    protected ImageView u6;
    protected ImageView u7;
    protected ImageView u8;
    protected ImageView u9;
    protected ImageView u10;
    protected ImageView u11;
    protected ImageView u_win;

    protected ImageView iv_dice_cpu;
    protected ImageView c1;
    protected ImageView c2;
    protected ImageView c3;
    protected ImageView c4;
    protected ImageView c5;
    protected ImageView c6;
    protected ImageView c7;
    protected ImageView c8;
    protected ImageView c9;
    protected ImageView c10;
    protected ImageView c11;
    protected ImageView c_win;
    protected ImageView dice_game;

    boolean user_win=false;
    boolean user_loss=false;

    /**
     * Key of the intent extra that carries the player's name into this screen.
     */
    public final static String userName="Dormetra.exmple.com.dicegamenew.userName";

    /**
     * Player name, shown in front of the user's score and star labels.
     */
    String nameUser;


@Override
 protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    // If the launching intent has no such extra, getStringExtra gives null and the labels read
    // "null's Score :0".
    nameUser=getIntent().getStringExtra(MainActivity.userName);

    // bgsound is paused when the game ends or Back is pressed, and released in onDestroy.
    bgsound=MediaPlayer.create(MainActivity.this,R.raw.bgsound);
    bgsound.start();

    uscore=findViewById(R.id.tv_user_score);
    ustars=findViewById(R.id.tv_user_stars);

    // userscore and userStar still hold their default 0 here.
    uscore.setText(nameUser+"'s Score :"+userscore);
    ustars.setText(nameUser+"'s Stars :"+userStar);

    // The CPU labels keep their layout text until StarCpu first sets them.
    tv_cpu_score=findViewById(R.id.tv_cpu_score);
    tv_cpu_stars=findViewById(R.id.tv_cpu_stars);

    iv_dice_user=this.findViewById(R.id.iv_dice_user);
    u1=this.findViewById(R.id.iv_user_1);
    u2=this.findViewById(R.id.iv_user_2);
    u3=this.findViewById(R.id.iv_user_3);
    u4=this.findViewById(R.id.iv_user_4);
    u5=this.findViewById(R.id.iv_user_5);
    u6=this.findViewById(R.id.iv_user_6);
    u7=this.findViewById(R.id.iv_user_7);
    u8=this.findViewById(R.id.iv_user_8);
    u9=this.findViewById(R.id.iv_user_9);
    u10=this.findViewById(R.id.iv_user_10);
    u11=this.findViewById(R.id.iv_user_11);
    u_win=this.findViewById(R.id.iv_user_win);

    iv_dice_cpu=this.findViewById(R.id.iv_dice_cpu);
    c1=this.findViewById(R.id.iv_cpu_1);
    c2=this.findViewById(R.id.iv_cpu_2);
    c3=this.findViewById(R.id.iv_cpu_3);
    c4=this.findViewById(R.id.iv_cpu_4);
    c5=this.findViewById(R.id.iv_cpu_5);
    c6=this.findViewById(R.id.iv_cpu_6);
    c7=this.findViewById(R.id.iv_cpu_7);
    c8=this.findViewById(R.id.iv_cpu_8);
    c9=this.findViewById(R.id.iv_cpu_9);
    c10=this.findViewById(R.id.iv_cpu_10);
    c11=this.findViewById(R.id.iv_cpu_11);
    // The twelfth CPU star view has id iv_cpu_12, unlike iv_user_win on the user side.
    c_win=this.findViewById(R.id.iv_cpu_12);

    r=new Random();
    iv_dice_user.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick( View v) {
            Animation rotate= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
            iv_dice_user.startAnimation(rotate);
            // nextInt(6) returns 0 to 5, so adding 1 gives a face from 1 to 6; for example 5
            // becomes 6.
            numberRolled=r.nextInt(6)+1;
            // The roll is copied to a final local so each delayed callback keeps its own value; if
            // the user taps twice within the second, the field already holds the second roll when
            // the first callback runs.
            final int rolled=numberRolled;
            // A new MediaPlayer is created for every roll sound, and released when it has played.
            soundDiceRolled=MediaPlayer.create(MainActivity.this,R.raw.dice_rolled);
            soundDiceRolled.setOnCompletionListener(MediaPlayer::release);
            soundDiceRolled.start();
            // A Handler made with no arguments posts to the calling thread's looper; onClick runs
            // on the main thread, so the callback may update views.
            Handler handler=new Handler();
            // The one-second delay lets the rotate animation play before the face and score
            // change. The CPU's roll runs in the same callback, so each tap gives exactly one CPU
            // roll after the user's, unless the user's roll ends the game.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A roll that lands after the game has ended, or after this screen has gone,
                    // changes nothing.
                    if (isFinishing()||isChangingConfigurations()) return;
                    // CheckUser and StarUser both take the value rolled at the moment of the tap.
                    CheckUser(rolled);

                    StarUser(rolled);
                    // StarUser calls finish() on the user's 13th star; this check then skips the
                    // CPU's turn, so it cannot also open Loss.
                    if (isFinishing()) return;

                    numberRolledcpu=r.nextInt(6)+1;
                    numberRolledcpu=r.nextInt(6)+1;
                    soundDiceRolled=MediaPlayer.create(MainActivity.this,R.raw.dice_rolled);
                    soundDiceRolled.setOnCompletionListener(MediaPlayer::release);
                    soundDiceRolled.start();
                    // CheckCpu starts its own spin and sets the face at once, with no further
                    // delay, and StarCpu then scores the same value.
                    CheckCpu(numberRolledcpu);
                    StarCpu(numberRolledcpu);
                }
            },1000);
        }
    });
}
/**
 * Sets the user's die image to the face for 1 to 6; any other value leaves the image unchanged.
 * The spin was started in the click handler a second earlier.
 */
public void CheckUser(int numberRolled){
    switch (numberRolled){
        case 1:
            iv_dice_user.setImageResource(R.drawable.dice_1);
            break;
        case 2:
            iv_dice_user.setImageResource(R.drawable.dice_2);
            break;
        case 3:
            iv_dice_user.setImageResource(R.drawable.dice_3);
            break;
        case 4:
            iv_dice_user.setImageResource(R.drawable.dice_4);
            break;

        case 5:
            iv_dice_user.setImageResource(R.drawable.dice_5);
            break;
        case 6:
            iv_dice_user.setImageResource(R.drawable.dice_6);
            break;
        default:
            break;
    }
}
/**
 * Adds every roll to the score, but only a six raises the star count. Example: score 14 with two
 * stars, roll 6, gives score 20, userStar 3 and u3 lit.
 */
public void StarUser(int numberRolled){
    userscore=userscore+numberRolled;
    uscore.setText(nameUser+"'s Score :"+userscore);

    if (numberRolled==6){

        userStar++;
        ustars.setText(nameUser+"'s Stars :"+userStar);
        // Stars 1 to 11 light u1 to u11, one each; star 12 lights u_win and only warns; star 13
        // ends the game. Counts above 13 match no case.
        switch (userStar){
            case 1:
                u1.setImageResource(R.drawable.active);
                break;
            case 2:
                u2.setImageResource(R.drawable.active);
                break;
            case 3:
                u3.setImageResource(R.drawable.active);
                break;
            case 4:
                u4.setImageResource(R.drawable.active);
                break;
            case 5:
                u5.setImageResource(R.drawable.active);
                break;
            case 6:
                u6.setImageResource(R.drawable.active);
                break;
            case 7:
                u7.setImageResource(R.drawable.active);
                break;
            case 8:
                u8.setImageResource(R.drawable.active);
                break;
            case 9:
                u9.setImageResource(R.drawable.active);
                break;
            case 10:
                u10.setImageResource(R.drawable.active);
                break;
            case 11:
                u11.setImageResource(R.drawable.active);
                break;
            case 12:
                u_win.setImageResource(R.drawable.active);
                user_win=true;
                Toast.makeText(getApplicationContext(),"You need one more Six to win",Toast.LENGTH_LONG).show();
                break;
            case 13:
                    // Music is paused, not released, before leaving; onDestroy releases it once
                    // finish() takes effect.
                    bgsound.pause();
                   startActivity(new Intent(this,Win.class));
                    // finish() keeps Back on Win from returning to the game, and it makes the
                    // isFinishing() checks in the roll callback skip any roll still pending.
                    finish();
                break;
            default:
                break;
        }
    }


}
public void CheckCpu(int numberRolledcpu){

    // Unlike the user's die, the CPU's die gets its animation here, in the same step that sets its
    // face.
    Animation rotate= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anit_rotate);
    iv_dice_cpu.startAnimation(rotate);
    switch (numberRolledcpu){
        case 1:
            iv_dice_cpu.setImageResource(R.drawable.dice_1);
            break;
        case 2:
            iv_dice_cpu.setImageResource(R.drawable.dice_2);
            break;
        case 3:
            iv_dice_cpu.setImageResource(R.drawable.dice_3);
            break;
        case 4:
            iv_dice_cpu.setImageResource(R.drawable.dice_4);
            break;

        case 5:
            iv_dice_cpu.setImageResource(R.drawable.dice_5);
            break;
        case 6:
            iv_dice_cpu.setImageResource(R.drawable.dice_6);
            break;
        default:
            break;
    }

}
/**
 * Works the same way as StarUser. The first star lights c1, the 12th lights c_win (iv_cpu_12) and
 * sets c1 again, and the 13th opens Loss.
 */
public void StarCpu(int numberRolledcpu){
    // The roll is always added to the score; only a six advances CpuStar.
    cpu_score=cpu_score+numberRolledcpu;
    tv_cpu_score.setText("CPU score: "+cpu_score);
    if (numberRolledcpu==6){
        CpuStar++;
        tv_cpu_stars.setText("CPU Stars: "+CpuStar);
        switch (CpuStar){
            case 1:
                c1.setImageResource(R.drawable.active);
                break;
            case 2:
                c2.setImageResource(R.drawable.active);
                break;
            case 3:
                c3.setImageResource(R.drawable.active);
                break;
            case 4:
                c4.setImageResource(R.drawable.active);
                break;
            case 5:
                c5.setImageResource(R.drawable.active);
                break;
            case 6:
                c6.setImageResource(R.drawable.active);
                break;
            case 7:
                c7.setImageResource(R.drawable.active);
                break;
            case 8:
                c8.setImageResource(R.drawable.active);
                break;
            case 9:
                c9.setImageResource(R.drawable.active);
                break;
            case 10:
                c10.setImageResource(R.drawable.active);
                break;
            case 11:
                c11.setImageResource(R.drawable.active);
                break;
            case 12:
                c_win.setImageResource(R.drawable.active);
                c1.setImageResource(R.drawable.active);
                Toast.makeText(getApplicationContext(),"Oponent need one more six to lose you ",Toast.LENGTH_SHORT).show();

                break;
            case 13:
                    // On the CPU's 13th star the game is lost: music pauses, Loss opens, and
                    // finish() stops further rolls.
                    bgsound.pause();
                    startActivity(new Intent(this,Loss.class));
                    finish();
                break;
            default:
                break;
        }
    }

}
/**
 * The View parameter gives these three methods the signature Android requires for a handler named
 * in a layout's onClick attribute.
 */
public void soundDiceRolled(View view){
    soundDiceRolled=MediaPlayer.create(MainActivity.this,R.raw.dice_rolled);
    soundDiceRolled.setOnCompletionListener(MediaPlayer::release);
    soundDiceRolled.start();
}
/**
 * Unlike the 13th-star path, this neither pauses the music nor finishes the game, so the game
 * screen stays underneath Win.
 */
public void soundWin(View view){
     startActivity(new Intent(this,Win.class));
}
    /**
     * Opens Loss the same way soundWin opens Win, leaving music and game running.
     */
    public void soundloose(View view){
        startActivity(new Intent(this,Loss.class));
    }

    /**
     * super.onBackPressed() is never called, so Back alone does not close this screen.
     */
    @Override
    public void onBackPressed() {
        // The music pauses as soon as the dialog opens, before the user picks any button, and
        // plays on if the dialog is dismissed.
        bgsound.pause();
        AlertDialog.Builder builder =  new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Ludo King");
        // onCancel runs when the dialog is cancelled, for example with Back. Pressing any of its
        // three buttons dismisses it without cancelling, so the music stays paused after those.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                bgsound.start();
            }
        });
        // Add the buttons
        builder.setPositiveButton("Quit App",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent;
                try {

                    // finish() runs before the home intent, so this screen closes even if starting
                    // the home screen throws; any exception is caught and ignored.
                    finish();
                    intent=new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e)
                {

                }


            }
        });


        builder.setNeutralButton("More Apps", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Tries in order the developer's store page, then a store search, then a toast if
                // neither has a handler.
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en"));
                if (!MyStartActivity(i)) {
                    i.setData(Uri.parse("https://play.google.com/store/search?q=exampledeveloper&hl=en"));
                    if (!MyStartActivity(i)) {
                        Toast.makeText(getBaseContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market scheme opens only in an installed store app; if none handles it,
                // MyStartActivity returns false and the same app's web page is tried next.
                i.setData(Uri.parse("market://details?id=com.example.groupsms&hl=en"));
                if (!MyStartActivity(i)) {
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.groupsms&hl=en"));
                    if (!MyStartActivity(i)) {
                        Toast.makeText(getBaseContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });



        // Create the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here because the end-of-game paths and the Back dialog only pause it.
        bgsound.release();
    }

    // Starts the given activity; returns false if no activity can handle the intent
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            // Only ActivityNotFoundException is turned into false; any other exception from
            // startActivity reaches the caller.
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

}
