package com.quavilor.song.children.view;

import android.util.Log;

final class PreparedWaitThread extends Thread
{
    
    private VideoPreparedHandler owner;
    
    PreparedWaitThread(VideoPreparedHandler owner)
    {
        super();
        this.owner = owner;
    }
    
    // 等待surface创建完成后再发送开始播放的消息
    @Override
    public final void run()
    {
        // Woken by notifyAll in surfaceCreated; a surface created before the wait began is seen
        // through surfaceReady. The start message after this block is sent even if the wait is
        // interrupted. Handler delivers it on its own looper, so sending from this
        // thread is fine.
        synchronized (owner.videoView.lock)
        {
            try
            {
                while (!owner.videoView.surfaceReady)
                {
                    owner.videoView.lock.wait();
                }
            }
            catch (InterruptedException e)
            {
                Log.e(CustomerVideoView.TAG,
                    "m_bSurViewObj.wait(),InterruptedException =" + e.getCause());
                e.printStackTrace();
            }
        }
        // ON_MEDIA_START
        owner.videoView.handler.sendEmptyMessage(3);
    }
    
}
