/*
 * Runs the game's draw loop on its own thread. While the running flag is set, each pass locks the
 * Panel's surface canvas. Unless the shared game state is paused, it then advances the Panel's
 * state and draws onto that canvas, and finally posts the canvas. Callers stop the loop with
 * setRunning(false), and it ends after the pass in progress.
 */
package solmetia.pack.durakdl2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

@SuppressLint("WrongCall")
class CardThread extends Thread {
    private boolean _run = false;
    Singletone s = Singletone.getClientInstance();

    private Panel _panel;

    public CardThread(Panel panel) {
        _panel = panel;
    }

    public void setRunning(boolean run) {
        _run = run;
    }

    public boolean isRunning(){
        return _run;
    }

    public SurfaceHolder getSurfaceHolder() {
        return _panel.getHolder();
    }

    @Override
    public void run() {
        Canvas c;
        while (_run) {
            c = null;
            try {
                c = _panel.getHolder().lockCanvas(null);
                synchronized (_panel.getHolder()) {
                    // Any exception from update or draw is caught and dropped, so one failed frame
                    // does not end the loop.
                    try{
                        if(!s.gamePaused){
                            _panel.updatePhysics();
                            _panel.onDraw(c);
                        }
                    }catch (Exception e){

                    }
                }
            } finally {
                // lockCanvas returns null when the surface is not ready, and only a canvas that
                // was actually locked may be posted back.
                if (c != null) {
                    _panel.getHolder().unlockCanvasAndPost(c);
                }
            }

        }
    }
}
