/*
 * Fetches an image over HTTP and decodes it into a Bitmap for the image requests of BaseTask and
 * HttpTask. An empty URL is refused with IllegalArgumentException, while network, decode and
 * memory failures become a null return, which the tasks report as "image download fail".
 */
package com.quavilor.song.children.j.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 图片下载器，用于获取网络图片。
 *
 */

public final class BitmapDownloader implements Transport {

    private boolean cancelled = false;

    public final Bitmap download(String base)
    {
        if(!TextUtils.isEmpty(base))
        {
            HttpURLConnection con = null;
            try
            {
                URL u = new URL(base);
                con = (HttpURLConnection) u.openConnection();
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);

                // getResponseCode sends the request; for an error status the following
                // getInputStream throws IOException, so an error reply also ends as null.
                Log.v("NetImageAccess", "get response code " + con.getResponseCode());
                long getInputstreamTime = System.currentTimeMillis();
                InputStream stream = con.getInputStream();
                Log.v("NetImageAccess", "get inputstream use time " + (System.currentTimeMillis() - getInputstreamTime));
                long decodeTime = System.currentTimeMillis();
                // decodeStream returns null when the data is not a decodable image, which callers
                // treat the same as a failed download.
                Bitmap bitmap =  BitmapFactory.decodeStream(stream);
                Log.v("NetImageAccess", "decode use time " + (System.currentTimeMillis() - decodeTime));
                return bitmap;
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            catch(OutOfMemoryError e){
                e.printStackTrace();
            }
            finally
            {
                // The return value is computed before finally runs, so this disconnect happens
                // only after decoding has finished.
                if (con != null)
                {
                    con.disconnect();
                }
            }
            return null;
        }
        else
        {
            throw new IllegalArgumentException("can not use empty url to request!");
        }
    }

}
