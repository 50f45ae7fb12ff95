/*
 * A frame layout that inflates a toast layout and shows it as a full-screen, touch-through system
 * overlay window, animating its content in and out. Below JELLY_BEAN_MR1 it plays resource
 * Animations on the root layout; on newer releases it runs AnimatorSets that fade and scale the
 * root and message from half to full size over 1000 ms. display() takes out any copy already in
 * the window, queues message 1 on the handler and adds the view. fadeIn sets the visible flag that
 * display() and removeFromWindow check before removing the view, and each animation run gets a
 * fresh listener.
 */
package com.quaronia.notificationtoolbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.launcher.R;

public class CleanToastView extends FrameLayout {
    
    /**
     * Built around this view; display() clears every queued message on it and removeFromWindow
     * clears only message 1.
     */
    Handler handler = new CleanToastHandler(this);
    
    private View contentView;
 
    TextView messageView;
    LinearLayout rootLayout;
    ImageView iconView;
    
    private Animation enterAnimation;
    private Animation exitAnimation;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;
    WindowManager windowManager;
    
    /**
     * Set by fadeIn, not by addView; removeView is only called while it is true, and each removal
     * resets it.
     */
    boolean visible;
    
    private WindowManager.LayoutParams layoutParams;
    
    public CleanToastView(Context context) {
        this(context, null);
    }

    public CleanToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // With this view passed as the root, the layout is attached into it and inflate returns
        // this same view, so the lookups below search its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.clean_toast_layout, this);
        messageView = (TextView)contentView.findViewById(R.id.message_textview);
        rootLayout = (LinearLayout)contentView.findViewById(R.id.root_layout);
        iconView = (ImageView)contentView.findViewById(R.id.toast_iv);
       
        // All three children start hidden, so adding the window shows nothing until fadeIn makes
        // them visible.
        messageView.setVisibility(GONE);
        rootLayout.setVisibility(GONE);
        iconView.setVisibility(GONE);
        
        // Both sets exist on every API level so the duration calls are always valid, but they only
        // get animators on the newer branch.
        enterAnimator = new AnimatorSet();
        exitAnimator = new AnimatorSet();
        enterAnimator.setDuration(1000);
        exitAnimator.setDuration(1000);
        
        // The same version check is repeated in fadeIn and fadeOut, so each uses only the fields
        // filled here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_enter);
            exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_exit);
        } else {
            // Alpha goes 0 to 1 and scale 0.5 to 1 on the root and message at once, lasting the
            // 1000 ms set on the AnimatorSet.
            enterAnimator.playTogether(ObjectAnimator.ofFloat(rootLayout, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(rootLayout, "scaleX", 0.5f, 1),
                    ObjectAnimator.ofFloat(rootLayout, "scaleY", 0.5f, 1),
                    ObjectAnimator.ofFloat(messageView, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(messageView, "scaleX", 0.5f, 1),
                    ObjectAnimator.ofFloat(messageView, "scaleY", 0.5f, 1));
            // Exact reverse of the enter set: alpha 1 to 0 and scale back down to 0.5.
            exitAnimator.playTogether(ObjectAnimator.ofFloat(rootLayout, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(rootLayout, "scaleX", 1, 0.5f),
                    ObjectAnimator.ofFloat(rootLayout, "scaleY", 1, 0.5f),
                    ObjectAnimator.ofFloat(messageView, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(messageView, "scaleX", 1, 0.5f),
                    ObjectAnimator.ofFloat(messageView, "scaleY", 1, 0.5f));
        }
        
        this.windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT needs the system alert window permission; without it addView throws,
        // which display() swallows, cancelling the fade-in.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // A transparent pixel format lets the screen beneath show through wherever the layout
        // draws nothing.
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Not focusable and not touchable, so key focus and touches go to the windows below even
        // though this window covers the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
    }
    
    public final void fadeIn() {
        messageView.setVisibility(VISIBLE  );
        rootLayout.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootLayout.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new EnterAnimationListener(this));
        } else {
            enterAnimator.start();
            // The listener of an earlier run is removed, so each run posts one fade-out.
            enterAnimator.removeAllListeners();
            enterAnimator.addListener(new CleanToastShowListener(this));
        }
        // From here on display() and removeFromWindow treat the view as attached and remove it.
        visible = true;
    }
    
    public final void fadeOut() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootLayout.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new ExitAnimationListener(this));
        } else {
            exitAnimator.start();
            // As with fadeIn, the exit AnimatorSet keeps only this run's listener.
            exitAnimator.removeAllListeners();
            exitAnimator.addListener(new CleanToastHideListener(this));
        }
    }
    
    public final void setMessage(String message) {
        messageView.setText(message);
    }
    
    /**
     * Reshows the toast; any earlier copy is removed first, because adding a view that is already
     * attached to a window throws.
     */
    public final void display() {
        if(visible) {
            windowManager.removeView(this);
            // the old toast's pending fade-in, fade-out and hide go with it
            handler.removeCallbacksAndMessages(null);
            visible = false;
        }
        // Queued before addView, so the catch below can take it back off the queue if the add
        // fails.
        handler.sendEmptyMessage(1);
        try {
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
            // Not in the window: the fade-in is dropped, so nothing marks it visible.
            if (getParent() == null) {
                handler.removeMessages(1);
            }
        }
    }

    /**
     * Unlike display(), only message 1 is cleared here, and nothing happens unless fadeIn has
     * marked the view visible.
     */
    static void removeFromWindow(CleanToastView view) {
        if (view.visible) {
            view.windowManager.removeView(view);
            view.handler.removeMessages(1);
            view.visible = false;
        }
    }
}
