package com.quavilor.song.children;

/**
 *  Task that marks the second init step as done
 */
 final class InitFlagTask implements Runnable {
     private InitAct activity;

     /**
      * constructor
      * @param activity host activity for this object
      */
    InitFlagTask(InitAct activity) {
        this.activity = activity;
     }

     @Override
     public final void run() {
         // OR keeps a 0x0001 already set, so loadState reaches 0x0003 once both steps have run, in
         // either order.
         activity.loadState |= 0x0002;
         activity.tryOpenHome();
     }
 }
