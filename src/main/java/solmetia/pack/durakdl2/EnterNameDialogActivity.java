/*
 * Hosts a MyCustomDialog that starts with empty text. When the dialog reports a name through its
 * ready callback, the name is stored via Singletone.updateUserName and the activity finishes. The
 * activity also finishes whenever it is paused, and it dismisses the dialog in onDestroy.
 */
package solmetia.pack.durakdl2;

import android.app.Activity;
import android.os.Bundle;

public class EnterNameDialogActivity extends Activity {

    Singletone s = Singletone.getClientInstance();
    MyCustomDialog myDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myDialog = new MyCustomDialog(this,"",new OnReadyListener());
        myDialog.show();
    }

    @Override
    protected void onPause () {
        super.onPause();
        this.finish();
    }

    @Override
    protected void onDestroy () {
        myDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private class OnReadyListener implements MyCustomDialog.ReadyListener {
        public void ready(String name) {
            boolean didItWork=true;
            // finish runs only when updateUserName returns normally. If it throws, the error is
            // dropped and the activity stays open.
            try {
                s.updateUserName(name);
            } catch (Exception e) {
                didItWork=false;
            } finally {
                if (didItWork) {
                    EnterNameDialogActivity.this.finish();
                }
            }
        }
    }
}
