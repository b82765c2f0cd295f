/*
 * Each carregaVideo call builds a new HttpConnection and asks it once; any exception is printed
 * and turned into null, so callers must test the result.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.content.Context;

/**
 * Loads the station's settings; null when they can't be read (no server, bad XML, a missing tag).
 */
public class VideoDAO {

    private Context ctx;

    public VideoDAO(Context ctx) {
        this.ctx = ctx;
    }

    public Video carregaVideo() {
        try {
            return new HttpConnection(ctx).pegadados();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
