/*
 * Hosts the game screen. It scales and styles the labels, builds four pads with their tones and
 * hands them to a GameLoop that drives play. GameLoop's main-thread handler calls back into the
 * public setters and the package-visible views to show score, level, lives and banners. The high
 * score lives in the activity's private preferences and is saved as soon as a score passes it.
 * onPause stops the game and onDestroy interrupts its thread; resuming does not restart play, only
 * the start button does.
 */
package it.lrx.memorynuke;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.lrx.appcommons.InterstitialAdHelper;
import it.lrx.appcommons.RateDialogHelper;
import it.lrx.appcommons.ScreenSize;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    private GameLoop gameLoop;
    private TextView startButton;

    TextView scoreValue;

    private TextView levelValue;

    private TextView hiScoreText;

    TextView livesLabel;

    TextView livesValue;

    /**
     * Package-visible so GameLoop's handler can toggle them directly.
     */
    ImageView skullImage, skullInnerImage, nukeImage;

    private AdView adView;

    /**
     * Cached copy of the stored high score; showHiScore reloads it and showScore raises it.
     */
    private int hiScore;

    /**
     * Multiplies the layout's pixel text size by scaleFactor, so each label grows with the screen
     * diagonal.
     */
    private TextView getTextView(float scaleFactor, int id, Typeface font) {
        TextView v = findViewById(id);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize() * scaleFactor);
        v.setTypeface(font);
        return v;
    }

    private void setUpAd() {
        adView = this.findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
                                 @Override
                                 public void onAdFailedToLoad(int errorCode) {
                                     super.onAdFailedToLoad(errorCode);
                                 }
                             }
        );
        AdRequest adRequest = InterstitialAdHelper.buildAdRequest(this);
        adView.loadAd(adRequest);
    }

    private void showHiScore() {
        // Defaults to 1000 when no high score has been saved.
        hiScore = getPreferences(Activity.MODE_PRIVATE).getInt("HIGHSCORE", 1000);
        // Groups thousands, so 12345 shows as 12,345.
        final DecimalFormat formatter = new DecimalFormat("###,###,###");
        String hiStr = formatter.format(hiScore);
        hiScoreText.setText(getString(R.string.hiscore) + " " + hiStr);
    }

    public void setLevelText(int i) {
        // Prepends a zero, so level 3 shows as 03.
        levelValue.setText("0" + Integer.toString(i));
    }

    /**
     * Idle mode shows the high score and skull and hides the lives; play mode is the reverse.
     */
    public void setIdleScreenVisible(boolean visible) {

        if (visible)
            showHiScore();

        hiScoreText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        skullImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        skullInnerImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        livesLabel.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        livesValue.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setStartMessage(boolean visible, int resId) {
        startButton.setText(getText(resId));
        startButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStartMessage(boolean visible, String str) {
        startButton.setText(str);
        startButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showScore(int score) {
        // Saves synchronously with commit each time the score beats the record, so the stored
        // value is current even if play stops.
        if (score > hiScore) {
            hiScore = score;
            SharedPreferences.Editor e = getPreferences(Activity.MODE_PRIVATE).edit();
            e.putInt("HIGHSCORE", hiScore);
            e.commit();
        }
        NumberFormat formatter = new DecimalFormat("###,###,###");
        scoreValue.setText(formatter.format(score));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used for the exit interstitial
        if (requestCode == 17) {
            // Only a cancelled result closes the activity; any other result keeps it open.
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens an interstitial under request code 17, and its result arrives in
        // onActivityResult.
        interstitialHelper.showAd(17, false);
    }

    InterstitialAdHelper interstitialHelper;

    @Override
    public void onClick(View v) {
        // Registered on the start button in onCreate; start ignores clicks while a game runs.
        gameLoop.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        float scaleFactor = (float) ScreenSize.screenDiagonal(this);
        getTextView(scaleFactor, R.id.textViewScore, MainApplication.labelFont);
        getTextView(scaleFactor, R.id.textViewLevel, MainApplication.labelFont);
        scoreValue = getTextView(scaleFactor, R.id.textViewSCValue, MainApplication.labelFont);
        levelValue = getTextView(scaleFactor, R.id.textViewLVValue, MainApplication.labelFont);
        startButton = getTextView(scaleFactor, R.id.buttonStart, MainApplication.labelFont);
        startButton.setOnClickListener(this);
        hiScoreText = getTextView(scaleFactor, R.id.textViewHIScore, MainApplication.labelFont);
        livesLabel = getTextView(scaleFactor, R.id.textViewLives, MainApplication.labelFont);
        livesValue = getTextView(scaleFactor, R.id.textViewLivesValue, MainApplication.labelFont);
        getTextView(scaleFactor, R.id.textViewNuke, MainApplication.nukeFont);
        showHiScore();
        setUpAd();
        interstitialHelper = new InterstitialAdHelper(this);
        RateDialogHelper.countLaunchAndPrompt(this, R.string.app_name);
        // List order fixes the pad ids 0 to 3 used by sequences, pad views and synth voices.
        List<PadTone> tones = new ArrayList<>();
        tones.add(new PadTone(R.id.imageView1, 130.8f));
        tones.add(new PadTone(R.id.imageView2, 196));
        tones.add(new PadTone(R.id.imageView3, 293.7f));
        tones.add(new PadTone(R.id.imageView4, 440));
        skullImage = findViewById(R.id.imageViewSkull);
        skullInnerImage = findViewById(R.id.imageViewSkullInner);
        nukeImage = findViewById(R.id.imageViewNuke);
        gameLoop = new GameLoop(this, tones, R.id.imageViewBack);
        // Builds the pads and the handler that GameLoop posts to, which start depends on.
        gameLoop.setupPads();
    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        // Interrupts a game thread still waiting on a reply so that it can end.
        gameLoop.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();
        // Ends the current run at its next check; after resuming, the player must press start
        // again.
        gameLoop.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }
}
