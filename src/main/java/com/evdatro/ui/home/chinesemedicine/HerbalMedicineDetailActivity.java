/*
 * Shows one herbal medicine's detail page. onCreate reads the "id" intent extra, sets up the
 * header and views, and then sends one request tagged activityType 0. prepareURL builds that
 * request's path from the id. parseResponseData casts the result to HerbalMedicineDetail and fills
 * the name, the labelled text fields and the product image. The id field has to be set before
 * initData runs, because prepareURL reads it when it builds the URL.
 */
package com.evdatro.ui.home.chinesemedicine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.HerbalMedicineDetail;
import com.evdatro.impl.HerbalMedicineDetailParser;
import com.evdatro.messages.MessageParameter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;

public class HerbalMedicineDetailActivity extends TemplateActivity implements View.OnClickListener {
    private Context context;
    private String id;
    // 通信
    private MessageParameter mp;
    // 加载图片
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageView ivProduct;
    private TextView tvTitle1, tvXname, tvProperty, tvEfficacy, tvClinic, shape;
    /**
     * Set in initView, which onCreate calls before initData sends the request whose response
     * passes these options to displayImage.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chinesemedicine_herbalmedicinedetail);
        context = this;
        // If the starting intent has no "id" extra this is null, and string concatenation then
        // puts the text "null" into the request URL.
        id=getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initView() {
        backActivity((LinearLayout) findViewById(R.id.llBack));
        setText((TextView) findViewById(R.id.tvTitle),
                R.string.home_chinesemedicine_herbalmedicine_herbalmedicinedetail_title);
        gone(findViewById(R.id.rlSearch));
        setTranslucentStatus();
        // 初始控件
        ivProduct=(ImageView) findViewById(R.id.ivProduct);
        tvTitle1=(TextView) findViewById(R.id.tvTitle1);
        tvXname=(TextView) findViewById(R.id.tvXname);
        tvProperty=(TextView) findViewById(R.id.tvProperty);
        tvEfficacy=(TextView) findViewById(R.id.tvEfficacy);
        tvClinic=(TextView) findViewById(R.id.tvClinic);
        shape=(TextView) findViewById(R.id.shape);

        // 图片加载配置
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Gives the shared ImageLoader singleton a default configuration built from this activity.
        // With the options above, images fall back to ic_launcher when the URI is empty or loading
        // fails, are cached in memory and on disc, and decode as RGB_565.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    private void initData() {
        mp = new MessageParameter();
        // Type 0 is the only request this screen sends, and both prepareURL and parseResponseData
        // branch on it.
        mp.activityType = 0;
        processThread(mp, new HerbalMedicineDetailParser());
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if(mp.activityType==0){
            // The cast assumes that HerbalMedicineDetailParser put a HerbalMedicineDetail into
            // messageInfo for type 0.
            HerbalMedicineDetail herbalMedicineDetail=(HerbalMedicineDetail)mp.messageInfo;
            // With an empty label the title shows only the name, or stays empty when the name is
            // null.
            initText(tvTitle1,"",herbalMedicineDetail.getName());
            // Label ending in a line break, then the value, e.g. "别名:\n" + alias. A null getter
            // leaves s2 null, so only the label is shown.
            initText(tvXname,"别名:\n",herbalMedicineDetail.getXname());
            initText(tvProperty,"性味归经:\n",herbalMedicineDetail.getProperty());
            initText(tvEfficacy,"功效:\n",herbalMedicineDetail.getEfficacy());
            initText(tvClinic,"临床应用:\n",herbalMedicineDetail.getClinic());
            initText(shape,"形状:\n",herbalMedicineDetail.getShape());
            // A null or empty image URL shows ic_launcher because of showImageForEmptyUri in
            // options.
            imageLoader
                    .displayImage(herbalMedicineDetail.getImage(),
                            ivProduct, options);
        }
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        if (mp.activityType == 0) {
            return "AppFindChinaMedical.do?medicalId="
                    +id;
        }
        // Any other type gets no URL.
        return null;
    }

    /**
     * Sets tv to s1 followed by s2. For example, ("功效:\n", "X") gives "功效:\nX". When s2 is null,
     * plain concatenation would append the word "null", so only s1 is shown instead.
     */
    private void initText(TextView tv,String s1,String s2) {
        // 当返回空值就不拼接字符串
        if (s2 == null) {
            tv.setText(s1);
        } else {
            tv.setText(s1 + s2);
        }
    }


}
