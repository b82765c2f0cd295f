/*
 * Supplies rows for a list of Social entries, filling one inflated row layout per item with the
 * entry's name and icon, and turns a tap on a position into an action. clickSocial chooses the
 * action from the entry's name. The share entry opens a share chooser with text built from string
 * resources, and the contact entry opens a full-screen dialog holding a WebView. Every other entry
 * gets a view intent that falls back to its alternate URL. getItem, getView and clickSocial all
 * index the same copied list, so positions must come from the list view this adapter fills.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private ArrayList<Social> socials;
    private Activity activity;

    public ListViewAdapter(Activity act, ArrayList<Social> lista) {
        this.activity = act;

        try {
            // The caller's list is copied, so later changes to it do not change the rows shown.
            this.socials = new ArrayList<Social>(lista);
        } catch (NullPointerException e) {
            new ArrayList<Social>();
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an empty adapter never reaches socials.get.
        return (socials != null) ? socials.size() : 0;
    }

    @Override
    public Social getItem(int position) {
        return socials.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused and only a null view triggers inflation. Both paths then
        // overwrite the text and image, so no stale data from an earlier position stays visible.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.list_item, parent, false);
        }

        Social dados = this.socials.get(position);

        TextView nome = view.findViewById(R.id.nome);
        ImageView image = view.findViewById(R.id.imageView);

        nome.setText(dados.getNome());
        image.setImageResource(dados.getImage());
        return view;
    }

    public void clickSocial(int position){

       Social dado = this.socials.get(position);

        if(dado.getNome() == "Share"){
            //method to share app
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");

            share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            // The text joins share_part1, the app name and share_part2 with " - " separators, then
            // appends the package name directly. For example, parts "A", "B", "C" give "A - B - C"
            // followed by the package name.
            share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_part1) + " - "+ activity.getString(R.string.app_name) +" - "+activity.getString(R.string.share_part2)+
                    activity.getPackageName());

            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
        }else if(dado.getNome() == "Contato"){
            contato(dado.getUrl());
        } else {
            chamaIntent(dado.getUrl(), dado.getUrlAlt(), dado.getNome());
        }

    }

    private void chamaIntent(String url, String urlalt, String nome){
        Toast.makeText(activity, "aguarde... redirecionando...", Toast.LENGTH_LONG).show();

        Uri uri = Uri.parse(url);
        Uri uri2 = Uri.parse(urlalt);

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        final Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);

        PackageManager packageManager = activity.getPackageManager();

        // Both URLs are resolved against installed activities before anything is started, so a
        // missing handler shows up here as an empty list.
        List<ResolveInfo> listintent = packageManager.queryIntentActivities(intent, 0);
        List<ResolveInfo> listintent2 = packageManager.queryIntentActivities(intent2, 0);

        boolean isIntentSafe = listintent.size() > 0;
        boolean isIntentSafe2 = listintent2.size() > 0;

        // The primary URL wins whenever any activity handles it, and the alternate is tried only
        // otherwise. Example: if no installed app handles a custom-scheme primary but the
        // alternate is an http page, the alternate opens in whatever handles it. When neither
        // resolves, a toast naming the entry is shown.
        if(isIntentSafe == true) {

            final Intent chooserIntent = Intent.createChooser(intent, null);

            activity.startActivity(chooserIntent);

        }else{

            final Intent chooserIntnet2 = Intent.createChooser(intent2, null);

            if(isIntentSafe2 == true){
                activity.startActivity(chooserIntnet2);
            }else{

                Toast.makeText(activity, "Por favor instale o " + nome + " ou navegador para prosseguir", Toast.LENGTH_LONG).show();

            }

        }

    }

    private void contato(String url){
        // The contact page opens inside a full-screen dialog instead of leaving the app.
        // JavaScript is enabled, and the plain WebViewClient keeps link navigation inside this
        // WebView.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.contato, null);
        WebView webview = view.findViewById(R.id.webViewContato);
        webview.setInitialScale(1);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(url);

        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

}
