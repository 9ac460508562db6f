package appcompat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import injection.ActivityInjectorHost;

/**
 * Activity base: injects the activity's dependencies before it is created.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((ActivityInjectorHost) getApplication()).activityInjector().inject(this);
        super.onCreate(savedInstanceState);
    }
}
