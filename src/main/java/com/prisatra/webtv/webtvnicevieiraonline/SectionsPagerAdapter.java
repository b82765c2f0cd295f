/*
 * Builds the player's two pages, page 0 a VideoView on the stream url and page 1 a ListView of
 * Social rows. The constructor keeps the url and the list. getItem packs only what its page needs
 * into a new Bundle, so each fragment reads its data from getArguments rather than from the
 * adapter. getPageTitle picks the tab label with the same position-0 test.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The player's tabs: the live stream, then the station's links.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private Context ctx;
    private String urlVideo;
    private ArrayList<Social> lista;

    public SectionsPagerAdapter(Context ctx, FragmentManager fm, String urlVideo, String msgRolando, ArrayList<Social> lista) {
        super(fm);
        this.ctx = ctx;
        this.urlVideo = urlVideo;
        this.lista = lista;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        Fragment f;
        // Any position other than 0 gets the links page; getCount keeps positions to 0 and 1.
        if (position == 0) {
            args.putString("urlVideo", urlVideo);
            f = new TvFragment();
        } else {
            args.putSerializable("lista", lista);
            f = new LinksFragment();
        }
        // Arguments are attached before the fragment is returned, so onCreateView can read them,
        // and they stay with the fragment if the framework recreates it.
        f.setArguments(args);
        return f;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ctx.getString(position == 0 ? R.string.tab_tv : R.string.tab_links);
    }

    /** Plays the live stream. */
    public static class TvFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            VideoView videoView = new VideoView(getActivity());
            // The url is the one getItem stored under "urlVideo"; playback is requested as soon as
            // the view is created.
            videoView.setVideoURI(Uri.parse(getArguments().getString("urlVideo")));
            videoView.start();
            return videoView;
        }
    }

    /** Lists the links; a tapped row is handed to ListViewAdapter.clickSocial. */
    public static class LinksFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The list comes back as a Serializable and is cast to the ArrayList<Social> that
            // getItem stored under "lista".
            final ListViewAdapter adapter = new ListViewAdapter(getActivity(), (ArrayList<Social>) getArguments().getSerializable("lista"));
            ListView listView = new ListView(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The row position is passed unchanged, so it indexes the same list the
                    // adapter shows.
                    adapter.clickSocial(position);
                }
            });
            return listView;
        }
    }
}
