/*
 * Names MainActivity as the target class for its RedirectActivity base.
 */
package it.lrx.memorynuke;

import it.lrx.appcommons.RedirectActivity;

public class SplashActivity extends RedirectActivity {

    @Override
    protected Class<?> getTargetClass() {
        return MainActivity.class;
    }

}
