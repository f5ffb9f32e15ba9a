/*
 * Callback interface that receives the finished game's Panel.
 */
package solmetia.pack.durakdl2;

public interface onGameFinishedListener {
    void onGameFinished(Panel panelPictureArg);
}
