/*
 * Abstract activity that starts the activity class a subclass returns from getTargetClass and then
 * finishes itself, so its own screen does not stay on the back stack.
 */
package it.lrx.appcommons;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

abstract public class RedirectActivity extends AppCompatActivity {


    abstract protected Class<?> getTargetClass();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = new Intent(this, getTargetClass());
        startActivity(intent);
        finish();
    }


}
