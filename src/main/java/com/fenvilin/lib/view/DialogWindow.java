/*
 * Shows a custom Dialog whose window size, position, dim and background are applied from fields
 * just before it appears, and keeps every shown instance in one static list used as a stack. show
 * pushes the dialog, dismiss pops the last entry, and the two click listener classes close
 * whichever dialog is last in that list. onDetachedFromWindow drops an entry whose window went
 * away without dismiss. MyBuilder creates the dialog up front, collects title, message, list,
 * custom content and buttons, and on the first creat call assembles them into one vertical
 * LinearLayout set as the dialog's content view.
 */
package com.fenvilin.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilin.lib.R;
import com.fenvilin.lib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogWindow extends Dialog {
    /**
     * Shared by every DialogWindow in the process: show appends, so the last element is the most
     * recently shown dialog still listed.
     */
    private static List<DialogWindow> m_dialogList = new ArrayList<DialogWindow>();
    /**
     * True only while dismiss runs. removeDialogTopOfList reads it to choose between popping an
     * entry and dismissing the top dialog, and onDetachedFromWindow reads it so it does not remove
     * an entry that dismiss already popped.
     */
    private static boolean m_isDismissCalled = false;
    /**
     * Passed to TextView.setTextSize, so these sizes are in scaled pixels.
     */
    private static final int TEXT_SIZE_TITLE = 20;
    private static final int TEXT_SIZE_MESS = 20;
    private static final int TEXT_SIZE_BTN = 20;
    /**
     * A value of -1 makes setWindow fall back to the transparent drawable.
     */
    private int bg_id = R.drawable.bgconfig;
    private int gravity = Gravity.CENTER;
    /**
     * Field initializers run after the Dialog constructor has made the window, so getWindow() is
     * usable here; the width is computed once, at construction.
     */
    private int win_width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);// 默认屏幕宽度90%
    private int win_height = ViewGroup.LayoutParams.WRAP_CONTENT;// 默认内容高度
    /**
     * Zero means unset: setWindow leaves the window's own x and y untouched while these stay 0.
     */
    private int pos_x = 0;
    private int pos_y = 0;
    /**
     * The default 0 leaves the area behind the dialog undimmed.
     */
    private float dimamount = 0;
    /**
     * Pixel gap kept between the dialog and the anchor view in setRelativeToView.
     */
    private final int fixed_offsetY;

    private DialogWindow(Context context) {
        super(context, R.style.FullHeightDialog);
        fixed_offsetY = 2;
    }

    private DialogWindow(Context context, int theme) {
        super(context, theme);
        fixed_offsetY = 2;
    }

    public void setBackGroundId(int id) {
        bg_id = id;
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Attributes are applied before super.show() so the window appears at its final size and
     * place.
     */
    public void show() {
        setWindow();
        m_dialogList.add(this);
        super.show();
    }

    public void setGravity(int gr) {
        gravity = gr;
    }

    public void setWidth(int w) {
        win_width = w;
    }

    public void setHeight(int h) {
        win_height = h;
    }

    public void setX(int x) {
        pos_x = x;
    }

    public void setY(int y) {
        pos_y = y;
    }

    public void setDimamount(float dimamount) {
        this.dimamount = dimamount;
    }

    public static enum PosGravity {
        TOP, BOTTOM
    };

    /**
     * Centres the dialog horizontally on the view and places it just above (TOP) or below (BOTTOM)
     * it, using win_width as it stands at this call, so setWidth must come first. Example: a view
     * at x 100, 200 px wide, with a 300 px dialog gives x = (200 + 200 - 300) / 2 = 50.
     */
    public void setRelativeToView(View view, PosGravity gravity) {
        int[] pos = new int[2];
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        view.getLocationOnScreen(pos);
        int posx = pos[0];
        int posy = pos[1];
        switch (gravity) {
        case TOP:
            // The centred x can come out as 0, which setWindow would treat as unset and skip; 1 is
            // used instead so the position is still applied.
            setX((posx * 2 + rect.width() - win_width) / 2 == 0 ? 1 : (posx * 2 + rect.width() - win_width) / 2);
            // With BOTTOM gravity y is measured up from the bottom edge, so screen height minus
            // the view's top puts the dialog's bottom edge fixed_offsetY pixels above the view.
            setY(getContext().getResources().getDisplayMetrics().heightPixels - posy + fixed_offsetY);
            setGravity(Gravity.BOTTOM | Gravity.LEFT);
            break;
        case BOTTOM:
            setX((posx * 2 + rect.width() - win_width) / 2 == 0 ? 1 : (posx * 2 + rect.width() - win_width) / 2);
            // With TOP gravity y is measured down from the top, so the view's top plus its visible
            // height places the dialog just under the view.
            setY(rect.height() + posy + fixed_offsetY);
            setGravity(Gravity.TOP | Gravity.LEFT);
            break;
        }
        Log.d("relative", rect.toString());
        Log.d("relative", pos[0] + ":" + pos[1]);
    }

    /**
     * Copies the stored fields into the window attributes; it runs only from show, so setters
     * called while the dialog is showing take effect on the next show.
     */
    private void setWindow() {
        if (bg_id != -1)
            getWindow().setBackgroundDrawableResource(bg_id);// 设置窗口背景图片
        else
            getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = win_width;// 设置宽度
        p.height = win_height; // 设置高度
        if (pos_x != 0)
            p.x = pos_x; // 位置
        if (pos_y != 0)
            p.y = pos_y; // 位置
        p.dimAmount = dimamount;
        // CENTER is treated as unset, leaving the window's current gravity in place.
        if (gravity != Gravity.CENTER)
            p.gravity = gravity;
        getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Pops the last list entry rather than searching for this dialog, then dismisses. The flag is
     * raised around super.dismiss() so removeDialogTopOfList pops instead of dismissing again, and
     * so onDetachedFromWindow, if the window detaches during dismiss, does not remove a second
     * entry.
     */
    public void dismiss() {
        m_isDismissCalled = true;
        removeDialogTopOfList();
        super.dismiss();
        m_isDismissCalled = false;
        // Runs after the dialog is gone, resetting the window type to a plain application window
        // for any later show.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * The window was removed without dismiss(), as when its activity finished while it showed: its
     * entry leaves the stack, so the stack neither keeps it nor pops it later.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!m_isDismissCalled)
            m_dialogList.remove(this);
    }

    /**
     * Key-up events for Back and Home are reported as handled and not passed to Dialog.onKeyUp,
     * where Dialog handles the Back release.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_HOME))
            return true;
        else
            return super.onKeyUp(keyCode, event);
    }

    /**
     * Works in two modes. From a click listener the flag is false, so it dismisses the last
     * dialog, whose dismiss raises the flag and calls back in to remove that entry. From dismiss
     * the flag is already true, so it only removes the last entry. An empty list does nothing.
     */
    private static void removeDialogTopOfList() {
        if (m_dialogList.size() > 0) {
            if (m_isDismissCalled == false) {
                m_dialogList.get(m_dialogList.size() - 1).dismiss();
            } else {
                m_dialogList.remove(m_dialogList.size() - 1);
            }
        }
    }

    /**
     * Closes the most recently shown dialog still in the list, which need not be the one holding
     * the button; subclasses that override onClick call super.onClick to keep that closing.
     */
    public static class onDialogButtonClick implements View.OnClickListener {
        public void onClick(View arg0) {
            try {
                removeDialogTopOfList();
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d("dialogWindow", "arrayindex out of boundary");
            }
        }
    }

    /**
     * Item-click counterpart: any item click closes the topmost listed dialog; subclass it and
     * call super to add handling.
     */
    public static class onDialogItemClick implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                removeDialogTopOfList();
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.d("dialogWindow", "arrayindex out of boundary");
            }
        }
    }

    /**
     * Text rows for setItems; getItem returns null, so callers go by the position given to the
     * click listener or the row's tag.
     */
    private static class DialogAdapter extends BaseAdapter {
        private String[] m_items;
        private LayoutInflater m_inflate;
        private Context m_context;

        public DialogAdapter(Context context, String[] options) {
            m_items = options;
            m_context = context;
            m_inflate = LayoutInflater.from(m_context);
        }

        public int getCount() {
            return m_items.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, and the position is
            // stored as the row's tag.
            View vv = m_inflate.inflate(R.layout.dialog_items, null);
            vv.setTag(position);
            TextView tv = (TextView) vv.findViewById(R.id.text);
            tv.setTextSize(TEXT_SIZE_MESS);
            tv.setText(m_items[position]);
            tv.setTextColor(android.graphics.Color.DKGRAY);
            tv.setPadding(10, 10, 10, 10);
            tv.setGravity(Gravity.CENTER);
            return vv;
        }
    }

    /**
     * Image rows for setImageItems; a background of -1 means the ImageView gets none.
     */
    private static class ImageAdapter extends BaseAdapter {
        private int m_resList[];
        private Context m_context;
        private int m_backgroundRes;

        public ImageAdapter(Context context, int[] resId) {
            this(context, resId, -1);
        }

        public ImageAdapter(Context context, int[] resId, int background) {
            m_resList = resId;
            m_context = context;
            m_backgroundRes = background;
        }

        public int getCount() {
            return m_resList.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Each image is wrapped in a centred LinearLayout with 5 dp margins on all sides,
            // converted to pixels by DensityUtils.
            LinearLayout layout = new LinearLayout(m_context);
            ImageView imageView = new ImageView(m_context);
            imageView.setImageResource(m_resList[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (m_backgroundRes != -1)
                imageView.setBackgroundResource(m_backgroundRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtils.dp2px(m_context, 5), DensityUtils.dp2px(m_context, 5),
                    DensityUtils.dp2px(m_context, 5), DensityUtils.dp2px(m_context, 5));
            layout.addView(imageView, lp);
            layout.setGravity(Gravity.CENTER);
            return layout;
        }
    }

    /**
     * 对话框布局： <br>
     * 1、对话框标题 <br>
     * 2、对话框内容，可使用自定义的对话框内容 <br>
     * 对话框按钮
     * 
     **/
    public static class MyBuilder {
        private Context mContext;
        private LinearLayout m_dialogLayout;
        private LinearLayout m_buttonsLayout = null;
        /**
         * Created in the constructor, so dialog-level settings such as the window background apply
         * before creat.
         */
        private DialogWindow m_dialog;
        private View m_titleView = null;
        private View m_dialogContentView = null;
        private LinearLayout m_viewLayout;
        private ListView m_dialogListView = null;
        private String m_title = null;
        private String m_message = null;
        private TextView m_titleTextView;
        private LinearLayout.LayoutParams simple;// 标题、信息等实际占用空间布局
        private LinearLayout.LayoutParams btnweight;// 按钮布局属性
        private LinearLayout.LayoutParams pgap;// 按钮间隔布局
        private LinearLayout.LayoutParams pcenter;// 中间布局
        private LinearLayout.LayoutParams pweight;// 自定义内容布局
        /**
         * 0 means TEXT_SIZE_BTN; only buttons added after setBtnTextSize pick up a new size.
         */
        private int m_btnTextSize = 0;
        private int m_contentBackgroundId = 0;
        private final int TITLE_TEXT_COLOR = Color.BLACK;
        private final int MSG_TEXT_COLOR = Color.rgb(112, 146, 190);
        /**
         * Set on the first creat so later calls return the same dialog without adding the views a
         * second time.
         */
        private boolean m_iscreated = false;

        public MyBuilder(Context context) {
            mContext = context;
            m_dialog = new DialogWindow(context);
            setupLayout();
        }

        /**
         * shapeResourceId becomes the window background drawable; -1 gives the transparent one.
         */
        public MyBuilder(Context context, int shapeResourceId) {
            mContext = context;
            m_dialog = new DialogWindow(context);
            m_dialog.setBackGroundId(shapeResourceId);
            setupLayout();
        }

        /**
         * 分配Layout对象
         */
        private void initialize(Context context) {
            // The button row starts with one half-weight spacer, and each button added by name is
            // followed by another, giving spacer, button, spacer, button, spacer.
            m_dialogLayout = new LinearLayout(context);
            m_dialogLayout.setOrientation(LinearLayout.VERTICAL);
            m_viewLayout = new LinearLayout(context);
            m_viewLayout.setOrientation(LinearLayout.VERTICAL);
            m_viewLayout.setVisibility(View.GONE);
            m_buttonsLayout = new LinearLayout(context);
            m_buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
            // pgap must already exist here, which is why setupLayout assigns the layout params
            // before calling initialize.
            m_buttonsLayout.addView(new LinearLayout(context), pgap);
        }

        /**
         * 设置布局
         */
        private void setupLayout() {
            LayoutInflater.from(mContext);
            simple = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            pweight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Buttons take weight 1 and spacers 0.5, both on a 100 px base width, so with two
            // named buttons the row's leftover width splits 0.5 : 1 : 0.5 : 1 : 0.5.
            btnweight = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            pgap = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5);
            pcenter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            simple.gravity = Gravity.CENTER;
            pcenter.gravity = Gravity.CENTER;
            // Custom content is inset 20 px on each side and takes weight 1 in the vertical
            // layout.
            pweight.leftMargin = 20;
            pweight.rightMargin = 20;
            pweight.topMargin = 0;
            pweight.bottomMargin = 0;
            initialize(mContext);
        }

        /**
         * A title view takes precedence over any string title when creatDialog runs.
         */
        public MyBuilder setTitle(final View view) {
            m_titleView = view;
            return this;
        }

        /**
         * 返回对话框的标题TextView
         * 
         * @return TextView
         */
        public TextView getTitleView() {
            // Null until creat has built a title from a string; it stays null when a title view or
            // no title was set.
            return m_titleTextView;
        }

        public MyBuilder setTitle(final String title) {
            m_title = title;
            return this;
        }

        public MyBuilder setTitle(final int tip) {
            // The string is read from resources at this call, not at creat.
            m_title = mContext.getResources().getString(tip);
            return this;
        }

        /**
         * selectedRes and dividerRes of -1 keep the ListView's default selector and remove the
         * divider; unlike setItems, no list background is set.
         */
        public MyBuilder setImageItems(int[] resId, onDialogItemClick oc, final int selectedRes,
                int background, int dividerRes) {
            m_dialogListView = new ListView(mContext);
            ImageAdapter dialogAdapter = new ImageAdapter(mContext, resId, background);
            setupDialogList(dialogAdapter, oc, selectedRes, dividerRes);
            return this;
        }

        /**
         * Resolves each string id at this call, then follows the same path as the String[]
         * overload.
         */
        public MyBuilder setItems(final int[] options, onDialogItemClick oc) {
            m_dialogListView = new ListView(mContext);
            m_dialogListView.setBackgroundResource(R.drawable.bg_listview);
            String[] optionStrings = new String[options.length];
            for (int i = 0; i < options.length; ++i)
                optionStrings[i] = mContext.getResources().getString(options[i]);
            DialogAdapter dialogAdapter = new DialogAdapter(mContext, optionStrings);
            setupDialogList(dialogAdapter, oc, -1, -1);
            return this;
        }

        public MyBuilder setItems(final String[] options, onDialogItemClick oc) {
            m_dialogListView = new ListView(mContext);
            m_dialogListView.setBackgroundResource(R.drawable.bg_listview);
            DialogAdapter dialogAdapter = new DialogAdapter(mContext, options);
            setupDialogList(dialogAdapter, oc, -1, -1);
            return this;
        }

        public MyBuilder setItems(final String[] options, onDialogItemClick oc, int items_bg_id) {
            m_dialogListView = new ListView(mContext);
            m_dialogListView.setBackgroundResource(items_bg_id);
            DialogAdapter dialogAdapter = new DialogAdapter(mContext, options);
            setupDialogList(dialogAdapter, oc, -1, -1);
            return this;
        }

        /**
         * setCacheColorHint(0) gives a transparent cache hint so the list background is not
         * painted over while scrolling.
         */
        private void setupDialogList(BaseAdapter  dialogAdapter, onDialogItemClick oc, int selectedRes,
                int dividerRes) {
            m_dialogListView.setAdapter(dialogAdapter);
            m_dialogListView.setOnItemClickListener(oc);
            m_dialogListView.setCacheColorHint(0);
            if (selectedRes != -1)
                m_dialogListView.setSelector(mContext.getResources().getDrawable(selectedRes));
            if (dividerRes != -1) {
                m_dialogListView.setDivider(mContext.getResources().getDrawable(dividerRes));
            } else {
                m_dialogListView.setDivider(null);
            }
        }

        /**
         * Adds a caller-made button at weight 1 with no spacer after it and no click listener
         * attached, so closing the dialog is left to the caller.
         */
        public MyBuilder addButton(Button button) {
            m_buttonsLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public MyBuilder addButton(final int stringResId, final onDialogButtonClick btnonclick) {
            String name = mContext.getResources().getString(stringResId);
            addButton(name, btnonclick);
            return this;
        }

        public MyBuilder addButton(final String name, final onDialogButtonClick btnonclick) {
            Button newbtn = new Button(mContext);
            newbtn.setText(name);
            newbtn.setTextSize(m_btnTextSize == 0 ? TEXT_SIZE_BTN : m_btnTextSize);
            newbtn.setGravity(Gravity.CENTER);
            // Without a listener the button gets a bare onDialogButtonClick, so clicking it only
            // closes the topmost dialog.
            if (btnonclick == null)
                newbtn.setOnClickListener(new onDialogButtonClick() {
                    @Override
                    public void onClick(View arg0) {
                        super.onClick(arg0);
                    }
                });
            else
                newbtn.setOnClickListener(btnonclick);
            m_buttonsLayout.addView(newbtn, btnweight);
            m_buttonsLayout.addView(new LinearLayout(mContext), pgap);
            return this;
        }

        public void setBtnTextSize(int size) {
            m_btnTextSize = size;
        }

        public MyBuilder setMessage(final String mes) {
            m_message = mes;
            return this;
        }

        public MyBuilder setMessage(final int messageResId) {
            m_message = mContext.getResources().getString(messageResId);
            return this;
        }

        public MyBuilder setDialogContentView(final int resid) {
            m_dialogContentView = LayoutInflater.from(mContext).inflate(resid, null);
            return this;
        }

        public MyBuilder setDialogContentView(final View view) {
            m_dialogContentView = view;
            return this;
        }

        /**
         * Builds the views once; builder changes made after the first call do not reach the
         * returned dialog.
         */
        public DialogWindow creat() {
            if (!m_iscreated)
                creatDialog();
            return m_dialog;
        }

        public void setBackground(int id) {
            m_contentBackgroundId = id;
        }

        /**
         * Children are added in this order: title, middle layout, list, custom content, button
         * row.
         */
        private void creatDialog() {
            m_iscreated = true;
            if (m_titleView != null) {
                m_dialogLayout.addView(m_titleView, simple);
            } else {
                if (m_title != null) {
                    m_titleTextView = new TextView(mContext);
                    m_titleTextView.setText(m_title);
                    m_titleTextView.setTextSize(TEXT_SIZE_TITLE);
                    m_titleTextView.setShadowLayer(2F, 2, 2, 0xaaaaaaaa);
                    m_titleTextView.setTextColor(TITLE_TEXT_COLOR);
                    m_titleTextView.setGravity(Gravity.CENTER);
                    m_titleTextView.setPadding(5, 5, 5, 5);
                    m_dialogLayout.addView(m_titleTextView, simple);
                }
            }

            m_dialogLayout.addView(m_viewLayout, pcenter);// 中间：信息内容（无信息且无按钮时不显示）
            if (m_message != null) {// 信息内容
                TextView messTextView = new TextView(mContext);
                messTextView.setText(m_message);
                messTextView.setTextSize(TEXT_SIZE_MESS);
                messTextView.setPadding(20, 0, 20, 0);
                messTextView.setTextColor(MSG_TEXT_COLOR);
                messTextView.setGravity(Gravity.CENTER);
                m_viewLayout.addView(messTextView, simple);
                m_viewLayout.setVisibility(View.VISIBLE);
            } else {
                // Message and list exclude each other: the list is added only when no message was
                // set.
                if (m_dialogListView != null) {
                    m_dialogLayout.addView(m_dialogListView, simple);
                }
            }

            if (m_dialogContentView == null) {
                if (m_buttonsLayout.getChildCount() != 0) {
                    // The middle layout is also made visible when the button row is added, even
                    // without a message.
                    m_viewLayout.setVisibility(View.VISIBLE);
                    m_dialogLayout.addView(m_buttonsLayout, simple);
                }
            } else {
                m_dialogLayout.addView(m_dialogContentView, pweight);
                if (m_buttonsLayout.getChildCount() != 0) {
                    m_viewLayout.setVisibility(View.VISIBLE);
                    m_dialogLayout.addView(m_buttonsLayout, simple);
                }
            }

            m_dialogLayout.setGravity(Gravity.CENTER);
            m_dialog.setContentView(m_dialogLayout);

            // This background goes on the content layout, separate from the window background
            // applied in setWindow.
            if (m_contentBackgroundId != 0)
                m_dialogLayout.setBackgroundResource(m_contentBackgroundId);
        }
    }
}
