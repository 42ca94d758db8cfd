/*
 * Provides the quadrant view: inflates quadrant_layout into itself and exposes a blinking tap
 * prompt, a panel of three response-time slots, and green or grey backgrounds. MainActivity keeps
 * one instance per quadrant, showing the prompt and green on the live one and grey on finished
 * ones, and filling one slot per round.
 */
package renroto.touchscreenrepair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuadrantLayout extends RelativeLayout {

    private RelativeLayout mTapContainer;
    private TextView mVal1;
    private TextView mVal2;
    private TextView mVal3;
    private LinearLayout mRtContainer;
    private TextView tapText;

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public QuadrantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.quadrant_layout, this);
        mTapContainer = findViewById(R.id.tapContainer);
        mVal1 = findViewById(R.id.val1);
        mVal2 = findViewById(R.id.val2);
        mVal3 = findViewById(R.id.val3);
        mRtContainer = findViewById(R.id.rtContainer);
        tapText = findViewById(R.id.tapText);
        Animation blink = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        // Starts at construction; whether the prompt is visible depends only on mTapContainer's
        // visibility.
        tapText.startAnimation(blink);
    }

    /**
     * valNo outside 1 to 3 is ignored, and an empty string clears a slot.
     */
    public void setVal(int valNo, String value) {
        switch (valNo) {
            case 1:
                mVal1.setText(value);
                break;
            case 2:
                mVal2.setText(value);
                break;
            case 3:
                mVal3.setText(value);
                break;
        }
    }

    public void showTapText() {
        mTapContainer.setVisibility(VISIBLE);
    }

    /**
     * Reports the visibility of the prompt container, not of the animated text inside it.
     */
    public boolean isTapTextVisible() {
        return mTapContainer.getVisibility() == VISIBLE;
    }

    public void hideTapText() {
        // GONE rather than INVISIBLE, so the hidden prompt takes no space in the quadrant layout.
        mTapContainer.setVisibility(GONE);
    }

    public void showRtContainer() {
        mRtContainer.setVisibility(VISIBLE);
    }

    public void setEnabledBg() {
        setBackgroundColor(getContext().getResources().getColor(R.color.light_green));
    }

    public void setDisabledBg() {
        setBackgroundColor(getContext().getResources().getColor(R.color.grey));
    }

    public void hideRtContainer() {
        mRtContainer.setVisibility(GONE);
    }
}
