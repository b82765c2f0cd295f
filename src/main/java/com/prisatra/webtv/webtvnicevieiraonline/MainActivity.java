/*
 * Shows a full-screen animated splash, waits two seconds on a background thread, then loads a
 * Video through VideoDAO on an AsyncTask. After loading, it checks connectivity and finishes
 * itself. It starts PlayerActivity with the Video attached when a network is present and OffLine
 * otherwise. The intents are built in onStart and filled in doInBackground, so onStart must have
 * run before the task uses them.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MainActivity extends AppCompatActivity {

    private Intent iPlayer;
    private Intent iOffLine;
    private Video video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        StartAnimations();

    }

    @Override
    protected void onStart() {
        iPlayer = new Intent(this,PlayerActivity.class);
        iOffLine = new Intent(this, OffLine.class);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


   private void StartAnimations() {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        ConstraintLayout l = findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = findViewById(R.id.logo);
        iv.clearAnimation();
        iv.startAnimation(anim);

       // The two-second wait runs on its own thread so the splash animations keep playing; the
       // task is then launched from that thread.
       final Thread timer = new Thread(new Runnable() {
           @Override
           public void run() {
               try {
                    Thread.sleep(2000);
                    TaskCarregaDados t = new TaskCarregaDados();
                    t.execute();
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
           }
       });timer.start();


   }

   private class TaskCarregaDados extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            VideoDAO videodao = new VideoDAO(MainActivity.this);
            video = videodao.carregaVideo();
            // The Video travels as an intent extra, which requires it to be Serializable or
            // Parcelable.
            iPlayer.putExtra("video", video);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            boolean rede;

            HttpConnection  httpConnection = new HttpConnection(MainActivity.this);
            rede = httpConnection.hasConnectivity();
           // In both branches finish() comes first, so the splash does not remain in the back
           // stack under the next screen.
           if(rede == true){

               //finish current Activity
               finish();
               //start player activity
                startActivity(iPlayer);

            }else{

                //finish current Activity
                finish();
                //start offline activity
               startActivity(iOffLine);

           }

            super.onPostExecute(aVoid);
        }
    }

}
