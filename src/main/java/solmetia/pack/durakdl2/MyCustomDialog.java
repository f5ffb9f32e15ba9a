/*
 * Shows the custom_dialog layout so the user can type a name. When OK is pressed, it hands the
 * typed text to the ReadyListener given at construction and then closes itself.
 */
package solmetia.pack.durakdl2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MyCustomDialog extends Dialog {
	 
    private ReadyListener readyListener;
    private String name;
    EditText etName;
 
    public MyCustomDialog(Context context,String name,ReadyListener readyListener) {
        super(context);
        this.name = name;
        this.readyListener = readyListener;
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        setTitle("Enter your Name ");
        // Both lookups come after setContentView, so etName is assigned before any click can reach
        // OKListener.
        Button buttonOK = findViewById(R.id.button01);
        buttonOK.setOnClickListener(new OKListener());
        etName = findViewById(R.id.name_box);
    }
 
    private class OKListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener runs before dismiss and gets the text exactly as typed, which may be
            // empty; nothing trims or checks it.
            readyListener.ready( String.valueOf(etName.getText()));
            MyCustomDialog.this.dismiss();
        }
    }
 
    public interface ReadyListener {
        public void ready(String message);
    }
}
