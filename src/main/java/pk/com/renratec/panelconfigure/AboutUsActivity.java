package pk.com.renratec.panelconfigure;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity to provide a view of things related to the app, like app information, so on.
 */
public class AboutUsActivity extends AppCompatActivity {


    /**
     * ImageButton for the facebook, which opens up the default web browser
     * and navigates to page.
     */
    private ImageButton facebookButton;
    /**
     * Built once in onCreate from the facebook_page_link string resource and reused on every click
     * of the button.
     */
    private Intent facebookIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        setupActionBar();

        this.facebookButton = findViewById(R.id.btnFb);

        // If no installed app can handle this view intent, startActivity throws when the button is
        // pressed.
        facebookIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getResources().getString(R.string.facebook_page_link)));


        //Apply the OnClickListener
        facebookButton.setOnClickListener((view) -> {
            openFacebookPage(view);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this activity, so the user returns to whichever screen
            // started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the title, the gradient background and the up button
     * of the ActionBar.
     */
    private void setupActionBar() {

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("About Us");
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient1));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Opens up the facebook page link from the resources.
     *
     * @param view View which is clicked
     */
    private void openFacebookPage(View view) {
        startActivity(facebookIntent);
    }

}
