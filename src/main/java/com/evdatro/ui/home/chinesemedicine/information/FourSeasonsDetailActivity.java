/*
 * Shows one information item. It reads the item id passed under "id", requests that item's detail
 * from the server, and fills the title, body text and image from the parsed FourSeasonsDetail.
 * onCreate sets up the views and image options before initData sends the request, because
 * parseResponseData writes to them.
 */
package com.evdatro.ui.home.chinesemedicine.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.entity.FourSeasonsDetail;
import com.evdatro.impl.FourSeasonsDetailParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.util.ToastSingle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;

public class FourSeasonsDetailActivity extends TemplateActivity{

    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageView ivProduct;
    private TextView tvTitle1,tvContent;
    private MessageParameter mp;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_chinesemedicine_information_fourseasonsdetail);

        context = this;
        // Read before initData so prepareURL can put it into the URL.
        id = getIntent().getStringExtra("id");

        initView();
        initData();
    }

    private void initView() {
        backActivity((RelativeLayout)findViewById(R.id.llBack));
        setText((TextView)findViewById(R.id.tvTitle),"详情");
        gone(findViewById(R.id.rlSearch));
        setTranslucentStatus();

        ivProduct = (ImageView)findViewById(R.id.ivProduct);
        tvTitle1 = (TextView)findViewById(R.id.tvTitle1);
        tvContent = (TextView)findViewById(R.id.tvContent);

        // Empty or failed image URLs fall back to the launcher icon. Images are cached in memory
        // and on disk and decoded as RGB_565, which uses two bytes per pixel instead of the four
        // of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // ImageLoader is a process-wide singleton; it is configured here before parseResponseData
        // calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    private void initData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new FourSeasonsDetailParser());
    }

    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if(mp.activityType == 0){
            // messageInfo holds the object that FourSeasonsDetailParser built for this request.
            FourSeasonsDetail fourSeasonsDetail = (FourSeasonsDetail)mp.messageInfo;
            tvTitle1.setText(fourSeasonsDetail.getName());
            tvContent.setText(fourSeasonsDetail.getContent());
            imageLoader.displayImage(fourSeasonsDetail.getImage(),ivProduct,options);
        }
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        // Only a toast is shown; the views are left as they were.
        ToastSingle.showToast(context, (String) mp.messageInfo);
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
    }

    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        String url = null;
        if(mp.activityType == 0){
            // Example: the id 42 gives AppHealthInformationDetial.do?informationId=42. Any other
            // activityType returns null.
            url = "AppHealthInformationDetial.do?informationId=" + id;
        }
        return url;
    }
}
