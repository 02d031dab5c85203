/*
 * Wraps a dialog in a fixed frame layout with an optional close button, so content passed to any
 * setContentView overload is added inside the frame's inner LinearLayout instead of replacing the
 * frame. dialogWidth and dialogHeight are written to the window with half dimming in preShow, each
 * time show runs. The constructor taking a boolean also applies the closable style, window
 * background and animation, and the width/height constructor builds on it.
 */
package com.fenvilin.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenvilin.lib.R;

public class CloseableDialog extends Dialog
{

    /* Variables
     *************************************************************************/
    protected LinearLayout mainLayout;
    protected ImageButton mCloseButton;
    protected int dialogWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    protected int dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    
    /* Constructors
     *************************************************************************/
    public CloseableDialog(Context context , int theme)
    {
        // The closable layout is inflated so the setContentView overrides can add into mainLayout.
        // The close button stays hidden.
        super(context,theme);
        super.setContentView(R.layout.dialog_closable);
        mainLayout = (LinearLayout)findViewById(R.id.dialog_content);
        mCloseButton = (ImageButton)findViewById(R.id.btn_close_dialog);
        mCloseButton.setVisibility(ViewGroup.GONE);
    }

    /**
     * cancelFlag decides whether the close button shows; when shown, tapping it dismisses the
     * dialog.
     */
    public CloseableDialog(Context context,boolean cancelFlag)
    {
        super(context,R.style.closableDialog);

        super.setContentView(R.layout.dialog_closable);

        mainLayout = (LinearLayout)findViewById(R.id.dialog_content);
        mCloseButton = (ImageButton)findViewById(R.id.btn_close_dialog);
        if(!cancelFlag){
        	mCloseButton.setVisibility(ViewGroup.GONE);
        }else{
        	mCloseButton.setVisibility(ViewGroup.VISIBLE);
        }
        mCloseButton.setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewGroup.LayoutParams closeIconParams = mCloseButton.getLayoutParams();
        // The close icon is sized to 50 by 50; LayoutParams values are pixels, so its on-screen
        // size depends on screen density.
        closeIconParams.width = 50;
        closeIconParams.height = 50;

        getWindow().setBackgroundDrawableResource(R.drawable.bg_closabledialog);

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    public CloseableDialog(Context context,int width,int height)
    {
        // Builds a dialog without a close button, then stores the size preShow applies at show
        // time; the values may be pixel sizes or the LayoutParams constants.
        this(context, false);
        this.dialogWidth = width;
        this.dialogHeight = height;
    }

    /* Public Methods
     *************************************************************************/

    /**
     * @see {@link android.app.Dialog#setContentView(int)}.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        // Inflated without a parent, so the root's own layout params are dropped and
        // setContentView(View) makes it fill the frame with MATCH_PARENT.
        View dialogView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(dialogView);
    }

    @Override
    public void setContentView(View view)
    {
    	System.out.println(this.mainLayout);
         mainLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
       		  ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        mainLayout.addView(view, params);
    }

    @Override
    public void show()
    {
        // preShow runs before super.show so size and dimming are set on the window first;
        // subclasses can override preShow to change them.
        preShow();
        super.show();
    }


    /* Inner Methods
     *************************************************************************/
    protected void preShow()
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        lp.dimAmount=0.5f;
        getWindow().setAttributes(lp);
    }

}
