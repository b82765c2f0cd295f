/*
 * Reads the Video passed by MainActivity, shows its scrolling message, and hands the stream URL,
 * the message and a list of link entries to a tabbed ViewPager. carregaLista turns each non-empty
 * Video field into a Social entry with a name, primary URL, alternate URL and icon. Whenever a
 * Video exists, the list starts with a share entry. onCreate also acquires a CPU wake lock and a
 * high-performance Wi-Fi lock that onDestroy releases, and may show a rating prompt governed by a
 * stored flag. The exit menu item shows a message and closes the screen three seconds later.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class PlayerActivity extends AppCompatActivity{

    private String msgRolando;
    private String urlVideo;
    private Video video;

    private WifiManager wm;
    private WifiLock wifilock;
    private PowerManager pm;
    private WakeLock wake;

    private Toolbar toolbar;
    private TextView msgrolando;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Video extra is read before super.onCreate. A null Video is handled below: the
        // message and stream URL fall back to empty strings.
        this.video = (Video) getIntent().getExtras().get("video");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.view_pager);

        msgrolando = findViewById(R.id.msgrolando);

        // The empty-string fallbacks mean setText and the pager adapter never receive null for
        // these two values.
        if(video != null && video.getMsgRolando() != null) {
            this.msgRolando = video.getMsgRolando();
        }else {
            this.msgRolando = "";
        }

        if(video != null && video.getUrlStreamVideo() != null){
            this.urlVideo = video.getUrlStreamVideo();
        }else{
            this.urlVideo = "";
        }

        msgrolando.setText(msgRolando);
        // A TextView laid out as a marquee scrolls only while selected, so this call is what
        // starts the message moving when the layout uses marquee.
        msgrolando.setSelected(true);
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager(),urlVideo,msgRolando, carregaLista()));
        // The toolbar becomes the action bar here, so the two getSupportActionBar calls that
        // follow configure that toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        tabLayout.setupWithViewPager(viewPager);

        powerManager();
        verificaShare();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_sair,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       // Only the exit item is handled here; every other item goes to the superclass.
       if(item.getItemId() == R.id.menu_btn_sair){

            exit();
           return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both locks are created and acquired in onCreate through powerManager, so each onCreate
        // that reaches that call pairs with these releases.
        wake.release();
        wifilock.release();
    }

    /**
     * Builds the entries in a fixed order, and a null or empty field skips its entry, so an item's
     * position depends on which fields are set. Example: a Video with only the site and the last
     * field filled yields three entries at positions 0, 1 and 2: share, site, then that last one.
     */
    private ArrayList<Social> carregaLista(){

        ArrayList<Social> os = new ArrayList<>();

        if(video != null) {

            // The share entry is added whenever a Video exists, even if the site URL is empty.
            // ListViewAdapter matches its name "Share" to open a share chooser instead of a link.
            Social o = new Social();
            o.setNome("Share");
            o.setUrl(video.getUrlSite());
            o.setImage(R.drawable.ico_share);
            os.add(o);

            if(video.getUrlSite() != null && !video.getUrlSite().isEmpty()) {
                o = new Social();
                o.setNome("Site");
                o.setUrl(video.getUrlSite());
                // Entries without a separate alternate field reuse the primary URL as the
                // alternate, so the adapter's fallback retries the same address.
                o.setUrlAlt(video.getUrlSite());
                o.setImage(R.drawable.ico_site);
                os.add(o);

            }if(video.getUrlFace() != null && !video.getUrlFace().isEmpty()) {
                o = new Social();
                o.setNome("Facebook");
                o.setUrl(video.getUrlFace());
                // Here the alternate comes from its own Video field, and the adapter opens it only
                // when no installed app handles the primary URL.
                o.setUrlAlt(video.getUrlFaceAlt());
                o.setImage(R.drawable.ico_facebook);
                os.add(o);

            }if(video.getUrlMessenger() != null && !video.getUrlMessenger().isEmpty()) {
                o = new Social();
                o.setNome("Messenger");
                o.setUrl(video.getUrlMessenger());
                o.setUrlAlt(video.getUrlMessengerAlt());
                o.setImage(R.drawable.ico_messenger);
                os.add(o);

            }if(video.getUrlTwitter() != null && !video.getUrlTwitter().isEmpty()) {
                o = new Social();
                o.setNome("Twitter");
                o.setUrl(video.getUrlTwitter());
                o.setUrlAlt(video.getUrlTwitter());
                o.setImage(R.drawable.ico_twitter);
                os.add(o);

            }if(video.getUrlIg() != null && !video.getUrlIg().isEmpty()){
                o = new Social();
                o.setNome("Instagram");
                o.setUrl(video.getUrlIg());
                o.setUrlAlt(video.getUrlIgAlt());
                o.setImage(R.drawable.ico_insta);
                os.add(o);


            }if(video.getUrlWhats() != null && !video.getUrlWhats().isEmpty()) {
                o = new Social();
                o.setNome("WhatsApp");
                o.setUrl(video.getUrlWhats());
                o.setUrlAlt(video.getUrlWhatsAlt());
                o.setImage(R.drawable.ico_whats);
                os.add(o);

            }if(video.getTelephone() != null && !video.getTelephone().isEmpty()) {
                o = new Social();
                o.setNome("TeleFone");
                o.setUrl(video.getTelephone());

                o.setUrlAlt(video.getTelephone());
                o.setImage(android.R.drawable.ic_menu_call);
                os.add(o);

            }if(video.getUrlContact() != null && !video.getUrlContact().isEmpty()) {
                o = new Social();
                // ListViewAdapter matches the name "Contato" and opens this URL in an in-app
                // WebView dialog rather than through an external app.
                o.setNome("Contato");
                o.setUrl(video.getUrlContact());

                o.setUrlAlt(video.getUrlContact());
                o.setImage(R.drawable.ico_contact);
                os.add(o);

            }if(video.getLocation() != null && !video.getLocation().isEmpty()) {
                o = new Social();
                o.setNome("Localiza\u00e7\u00e3o");
                o.setUrl(video.getLocation());

                o.setUrlAlt(video.getLocation());
                o.setImage(android.R.drawable.ic_dialog_map);
                os.add(o);

            }if(video.getUrlYoutube() != null && !video.getUrlYoutube().isEmpty()) {
                o = new Social();
                o.setNome("Youtube");
                o.setUrl(video.getUrlYoutube());
                o.setUrlAlt(video.getUrlYoutube());
                o.setImage(R.drawable.ico_youtube);
                os.add(o);

            }
        }

        return os;

    }


    private void verificaShare(){

        SharedPreferences sp = getSharedPreferences("Available", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        // The flag defaults to true when nothing is stored, so the prompt appears on first
        // creation. The "after" button keeps it true, so the prompt returns on the next creation.
        // Rating or declining stores false, which stops the prompt from then on.
        boolean available = sp.getBoolean("NotAvailable", true);
        if(available == true){

            AlertDialog.Builder a = new AlertDialog.Builder(this, R.style.DialogStyle);

            a.setView(R.layout.layout_avalie);

            a.setPositiveButton(getString(R.string.after), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.putBoolean("NotAvailable", true);
                    editor.apply();
                }
            });

            a.setNeutralButton(getString(R.string.avaliable), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.putBoolean("NotAvailable", false);
                    editor.apply();
                    // The store listing is built from getPackageName, so it always points at the
                    // installed package's own entry.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
            });
            a.setNegativeButton(getString(R.string.notAvaliable), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    editor.putBoolean("NotAvailable", false);
                    editor.apply();
                }
            });
            a.show();
        }
    }

    /**
     * The partial wake lock keeps the CPU running with the screen off, and the high-performance
     * Wi-Fi lock keeps Wi-Fi active for the stream. Both are acquired on every onCreate and
     * released in onDestroy.
     */
    private void powerManager(){

        pm =  (PowerManager) getSystemService(Context.POWER_SERVICE);
        wake = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:MyWakeLock");
        wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "wifilock");
        // Both locks are acquired without a timeout, so they stay held until the release calls in
        // onDestroy.
        wake.acquire();
        wifilock.acquire();

    }

    private void exit() {
        // The message is shown at once. The Handler, created here on the main thread, runs the
        // cancel-and-finish step 3000 ms later.
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.DialogStyle).create();
        dialog.setMessage(getString(R.string.msg_saida));
        dialog.show();

        // Delay
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                finish();
            }
        };

        handler.postDelayed(runnable, 3000);
    }
}
