package base.signup;

import android.app.Activity;

/**
 * Sign-up start screen; only a SplashActivity branch that is never taken opens it.
 */
public class Start extends Activity {
}
