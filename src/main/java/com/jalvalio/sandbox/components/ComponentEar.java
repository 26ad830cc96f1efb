/*
 * Shows a side badge with a count and a clickable image. The direction() result picks the left or
 * right layout, and subclasses override it. The container starts hidden. setCount animates it in
 * when the count leaves zero and out when the count returns to zero, and it writes nonzero counts
 * into the text. A tap on the image reports the direction to the listener.
 */
package com.jalvalio.sandbox.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.helpers.AnimationHelper;

public class ComponentEar extends RelativeLayout {
    private TextView textView;
    private ImageView imageView;
    private RelativeLayout containerRelativeLayout;
    private int count = 0;
    private ComponentEar.IComponentEarListener componentEarListener;

    public interface IComponentEarListener {
        void onComponentEarClick(Direction dir);
    }

    public enum Direction {
        LEFT,
        RIGHT
    }

    /**
     * Called from setup during construction, before subclass fields are initialized, so overrides
     * must return constants.
     */
    protected Direction direction() { return ComponentEar.Direction.LEFT; }

    public ComponentEar(Context context) {
        super(context);
        setup();
    }

    public ComponentEar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ComponentEar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public ComponentEar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    public void setListener(ComponentEar.IComponentEarListener componentEarListener) {
        this.componentEarListener = componentEarListener;
    }

    private void setup() {
        if (direction() == Direction.LEFT) {
            LayoutInflater.from(getContext()).inflate(R.layout.component_left_ear, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.component_left_right, this);
        }

        bindElements();

        // Hidden from the start to match count's initial 0, so the first nonzero setCount animates
        // it in.
        containerRelativeLayout.setVisibility(GONE);
    }

    public void setCount(int c) {
        setElementVisibility(c);

        // Zero is not written, so the last number stays visible while the badge animates out.
        if (c != 0) textView.setText(String.valueOf(c));
        count = c;
    }

    /**
     * Compares against the old count, so it must run before count is reassigned;
     * nonzero-to-nonzero changes do not animate.
     */
    private void setElementVisibility(int newCount) {
        if (newCount == 0 && count != 0) {
            AnimationHelper.hide(containerRelativeLayout);
        } else if (count == 0 && newCount != 0) {
            AnimationHelper.show(containerRelativeLayout);
        }
    }

    private void bindElements() {
        textView = findViewById(R.id.id_text);
        imageView = findViewById(R.id.id_image);
        containerRelativeLayout = findViewById(R.id.id_container);

        bindActions();
    }

    private void bindActions() {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ComponentEar.this.componentEarListener != null) {
                    // direction() gives the subclass's side, so the listener can tell which ear
                    // was tapped.
                    ComponentEar.this.componentEarListener.onComponentEarClick(direction());
                }
            }
        });
    }
}
