package com.norlanex.nestleapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlanex.nestleapp.ui.Splash;

import org.junit.Test;

/**
 * The app's start in its host: `mvn -q test -Dtest=AppStart [-Duser=... -Dpassword=...]`. Robolectric creates the
 * Application the manifest names; this starts the launcher activity, lets it run past its delay, prints the screen
 * it lands on, and with a user and password logs in through that screen as a user would.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        Activity screen = next(start(Splash.class, null));
        print(screen);
        String user = System.getProperty("user"), password = System.getProperty("password");
        if (user != null && password != null) {
            type(screen, R.id.user_name, user);
            type(screen, R.id.password, password);
            screen.findViewById(R.id.login).performClick();
            print(next(screen));
        }
    }

    private static void print(Activity screen) {
        StringBuilder shown = new StringBuilder("\n== " + screen.getClass().getSimpleName() + " ==\n");
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText().length() == 0 && text instanceof EditText ? "[" + text.getHint() + "]" : text.getText();
            if (value != null && value.length() > 0) shown.append("  ").append(value).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
