/*
 * Runs a health-check screen whose temperature, blood-glucose and blood-pressure panels are filled
 * either from typed input or from Bluetooth LE meters, and whose step panel is filled from typed
 * input only. An unfiltered LE scan connects to any advertiser whose name matches one of three
 * device names and stores that name in deviceType. After service discovery, notifications are
 * turned on, and incoming frames are decoded on the GATT callback thread into fields and passed by
 * message code to the main-thread handler. The handler shows the value and writes an
 * acknowledgement frame; the resulting write callback posts code 6, which uploads the reading for
 * deviceType and restarts scanning. Uploads go through processThread with activityType 0, 1 or 2,
 * which prepareURL turns into a request path and parseResponseData turns into saved preferences
 * and a view refreshed by setNum.
 */
package com.evdatro.ui.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdatro.OMHSC.R;
import com.evdatro.abstractview.TemplateActivity;
import com.evdatro.impl.BooleanParser;
import com.evdatro.messages.MessageParameter;
import com.evdatro.ui.login.LoginActivity;
import com.evdatro.util.SharedPreferenceUtil;
import com.evdatro.util.ToastSingle;
import com.evdatro.view.CircularSeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;

/**
 * The activity is its own click listener: initView registers it on every panel header and submit
 * button, and onClick dispatches on the clicked view's id.
 */
@SuppressLint("NewApi")
public class CheckActivity extends TemplateActivity implements View.OnClickListener {

    /**
     * Each rlX is the display card for a measurement and each rlInputX is its entry form. onClick
     * flips a pair by making one VISIBLE and the other GONE, and a successful upload makes the
     * display card visible again.
     */
    private RelativeLayout rlBody;
    private RelativeLayout rlBloodsurgar;
    private RelativeLayout rlBloodpress;
    private RelativeLayout rlSport;

    private RelativeLayout rlInputBody;
    private RelativeLayout rlInputBloodsurgar;
    private RelativeLayout rlInputBloodpress;
    private RelativeLayout rlInputSport;

    /**
     * Set to this activity in onCreate before initView runs, because the scan callback, the GATT
     * callback, the handler's dialog and every toast use it.
     */
    private Context context;

    private TextView time;
    private TextView txStep;
    private TextView txTarget;
    private TextView tvTitle;
    private TextView txTemperature;
    private TextView txDBP;
    private TextView txSBP;
    private TextView txEmpty;
    private TextView txMeal;

    private ImageView ivTempereture;
    private ImageView ivBloodsugar;
    private ImageView ivBloodpressure;
    private ImageView ivPad;

    private ScrollView mScrollView;
    private CircularSeekBar seekbar;

    private RelativeLayout ivSport;

    /**
     * Filled only from the sports form; saved as strings under the step and target keys and never
     * uploaded.
     */
    private int StepNumbers;
    private int Target;

    /**
     * Scratch values written by onCharacteristicChanged: the two thermometer bytes, or, for the
     * glucose meter, the reading already divided by 10 in value1.
     */
    private double value1;
    private double value2;
    /**
     * Glucose values as text, taken from the dialog or the entry fields. prepareURL sends the one
     * chosen by isEmpty, and parseResponseData saves it under the empty or meal key.
     */
    private String Empty;
    private String Meal;
    /**
     * Blood-pressure numbers from either a 12-byte device frame or the entry form. They are sent
     * by prepareURL as dbp, sbp and pulse, in that order, and are written from the GATT callback
     * thread and read on the main thread.
     */
    private int pre1;
    private int pre2;
    private int pre3;

    /**
     * Replaced on each upload; its activityType is what prepareURL and parseResponseData switch
     * on.
     */
    private MessageParameter mp;

    /**
     * Stays null unless initView or onRestart passed the API-level and BLE checks; onStop sets it
     * to null again.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The one connection tracked by the activity. The scan callback closes the old one before
     * storing a new one, and the handler's acknowledgement writes go through this field, so it
     * must still hold the connection that produced the reading.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * True selects fasting glucose (tbgrType=0, key empty) and false selects after-meal glucose
     * (tbgrType=1, key meal) in both prepareURL and parseResponseData.
     */
    private boolean isEmpty;
    /**
     * Set only when both glucose fields are typed; it makes the next type-1 response also save
     * Empty, and that response clears it.
     */
    private boolean isEmptyMeal = false;
    /**
     * Null until the first device connects, and set only when connect() returned true. Every GATT
     * callback branch and message 6 compare it with the advertised device names.
     */
    private String deviceType;
    /**
     * Boxed values that setNum and message 3 always set, to 0.0 when there is no value, so
     * setBsPic never unboxes a null.
     */
    private Double BSempty;
    private Double BSmeal;
    /**
     * The value sent by a type-0 upload and saved when it succeeds. Message 6 sets it from the
     * shown device reading, and the temperature button sets it from the typed value.
     */
    private double temperature = 0;
    private static final long SCAN_PERIOD = 10000;
    private Handler mHandler = new Handler();

    /**
     * Created during construction on the main thread, so messages run on the main looper and may
     * touch views. Codes: 1 temperature text, 2 glucose prompt, 3 glucose value, 4 intermediate
     * pressure, 5 final pressure bundle, 6 characteristic write finished, 7 disconnected.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj is the String built in onCharacteristicChanged. It is shown as is and
                // parsed again below for the icon.
                txTemperature.setText("" + msg.obj);
                // Thermometer acknowledgements go to fff3 in service fff0. The code-5 branch
                // writes to the same characteristic with a different frame, and either write
                // completing leads to message 6 and the upload.
                BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothGatt
                        .getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                        .getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                mBluetoothGattCharacteristic.setValue(new byte[]{(byte) 0xFD, 0x30});
                mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
                setTemPic(Double.parseDouble(msg.obj + ""));
            } else if (msg.what == 2) {
                // Posted for a glucose frame whose b[2] is 6 and b[5] is 3; it only prompts, and
                // nothing is stored, written or uploaded.
                ToastSingle.showToast(context, "请滴血测试！");

            } else if (msg.what == 3) {
                // show() returns at once: the acknowledgement write and the BSempty/BSmeal parse
                // below use the field texts as they were before this reading. The reading is
                // uploaded when the user picks 空腹/餐后, as that type.
                final Double value = (Double) msg.obj;
                final String[] surgarList = new String[]{"空腹血糖", "餐后血糖"};
                AlertDialog.Builder listDia = new AlertDialog.Builder(context);
                listDia.setTitle("请选择");
                listDia.setItems(surgarList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into surgarList: 0 puts the value into txEmpty and
                        // Empty, and 1 puts it into txMeal and Meal. Empty and Meal are read back
                        // from the TextView, so they hold exactly the shown text, for example 5.6.
                        switch (which) {
                            case 0:
                                isEmpty = true;
                                txEmpty.setText("" + String.valueOf(value));
                                Empty = getTextView(txEmpty);
                                break;
                            case 1:
                                isEmpty = false;
                                txMeal.setText("" + String.valueOf(value));
                                Meal = getTextView(txMeal);
                                break;
                            default:
                                break;
                        }
                        initSurData();
                    }
                }).show();
                byte[] sendmsg = new byte[]{0x53, 0x4E, 0x06, 0x00, 0x04, 0x0B, 0x00, 0x00, 0x15};
                // Glucose acknowledgements go to ffe1 of service ffe0, the same characteristic
                // whose notifications carry the reading.
                BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothGatt
                        .getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"))
                        .getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                mBluetoothGattCharacteristic.setValue(sendmsg);
                mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
                try {
                    BSempty = Double.parseDouble(getTextView(txEmpty));
                } catch (Exception e) {
                    BSempty = 0.0;
                }

                try {
                    BSmeal = Double.parseDouble(getTextView(txMeal));
                } catch (Exception e) {
                    BSmeal = 0.0;
                }

                setBsPic(BSempty, BSmeal);
            } else if (msg.what == 4) {
                // 中间读数不处理
            } else if (msg.what == 5) {
                // Bundle from a 12-byte frame: pre1 goes to txSBP and pre2 to txDBP, while pre3
                // travels in the bundle but is not shown.
                Bundle data = msg.getData();
                txSBP.setText(data.getString("pre1"));
                txDBP.setText(data.getString("pre2"));
                BluetoothGattCharacteristic mBluetoothGattCharacteristic = mBluetoothGatt
                        .getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                        .getCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
                mBluetoothGattCharacteristic.setValue(new byte[]{(byte) 0xFF, (byte) 0xFD, 0x02, 0x04});
                mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
                // The arguments are (txDBP, txSBP), which is (pre2, pre1). With pre1=120 and
                // pre2=80, setBpPic(80.0, 120.0) picks m_normal.
                setBpPic(Double.parseDouble(txDBP.getText().toString().trim()),
                        Double.parseDouble(txSBP.getText().toString().trim()));
            } else if (msg.what == 6) {
                // 把数据传到后台去或者传给页面
                System.out.println("进入了msg.what == 6");
                // Uploads for whichever device last connected. The thermometer path parses the
                // shown text back, so temperature equals the string from message 1, and the
                // blood-pressure path sends the pre1..pre3 left by the last 12-byte frame.
                if (deviceType.equals("e-Thermometer")) {
                    temperature = Double.parseDouble(getTextView(txTemperature));
                    initTemData();
                } else if (deviceType.equals("Sinocare")) {
                    // 血糖在用户选了空腹/餐后之后上传（消息3的对话框）
                } else if (deviceType.equals("eBlood-Pressure")) {
                    initPreData();
                }
                // Scanning resumes after each write so another meter can be picked up. A matching
                // advertisement closes the current connection before connecting to the new one.
                initScan();

            } else if (msg.what == 7) {
                initScan();
            }
        }
    };

    /**
     * Called for every advertisement, since initScan passes no filter, and the work is posted to
     * the UI thread. Only names equal to one of the three strings start a connection, and the scan
     * stops only if connect() returns true.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            CheckActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    System.out.println("devicename=" + device.getName());
                    // An advertisement without a name shows the not-found toast, so the toast can
                    // appear again for each unnamed advertisement seen during a scan.
                    if (device.getName() == null) {
                        ToastSingle.showToast(context, "未搜索到设备");
                    } else if (device.getName().equals("e-Thermometer")) {// 判断蓝牙设备的名字
                        // The earlier connection is closed before the field is replaced, so only
                        // the newest connection stays in mBluetoothGatt.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        // autoConnect is false, so connectGatt makes a direct connection attempt.
                        // The result of the following connect() decides whether the title changes,
                        // the scan stops and deviceType is set.
                        mBluetoothGatt = device.connectGatt(context, false, mgattCallback);
                        boolean state = mBluetoothGatt.connect();
                        if (state) {
                            // Only the thermometer branch scrolls the page back to the top, where
                            // its panel is shown.
                            mScrollView.smoothScrollTo(0, 0);
                            tvTitle.setText("正在使用耳温枪");
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            deviceType = "e-Thermometer";
                        }
                    } else if (device.getName().equals("Sinocare")) {// 判断蓝牙设备的名字
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        mBluetoothGatt = device.connectGatt(context, false, mgattCallback);
                        boolean state = mBluetoothGatt.connect();
                        if (state) {
                            tvTitle.setText("正在使用血糖仪");
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            deviceType = "Sinocare";
                        }
                    } else if (device.getName().equals("eBlood-Pressure")) {// 判断蓝牙设备的名字
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        mBluetoothGatt = device.connectGatt(context, false, mgattCallback);
                        boolean state = mBluetoothGatt.connect();
                        if (state) {
                            tvTitle.setText("正在使用血压仪");
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            deviceType = "eBlood-Pressure";
                        }
                    }

                }
            });
        }

    };
    /**
     * Runs on a Bluetooth binder thread, not the UI thread. It decodes frames into fields and
     * posts handler messages for the view updates, acknowledgement writes and uploads.
     */
    private BluetoothGattCallback mgattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Each callback prints its event to standard output, which ends up in the device log.
            System.out.println("newState=" + newState);
            // On a disconnect, a scan is started both here on the callback thread and through
            // message 7 on the handler's thread.
            switch (newState) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    System.out.println("Robin = STATE_DISCONNECTED");
                    Message msg = new Message();
                    msg.what = 7;
                    handler.sendMessage(msg);
                    initScan();
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    System.out.println("Robin = STATE_CONNECTED");
                    // Discovery starts as soon as the link is up; onServicesDiscovered then
                    // enables notifications, which is the only way readings reach
                    // onCharacteristicChanged.
                    gatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    System.out.println("Robin = STATE_CONNECTING");
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    System.out.println("Robin = STATE_DISCONNECTING");
                    break;
                default:
                    break;
            }

            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            System.out.println("Robin = onServicesDiscovered");
            // Each device type enables one characteristic: it is switched on locally and
            // ENABLE_NOTIFICATION_VALUE is written to its 2902 descriptor, and both steps are
            // needed before frames are delivered. The thermometer and the blood-pressure meter
            // share fff0/fff4, so only deviceType tells their frames apart.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                System.out.println("status == BluetoothGatt.GATT_SUCCESS");
                if (deviceType.equals("e-Thermometer")) {
                    try {
                        BluetoothGattService linkLossService = mBluetoothGatt.getService(UUID
                                .fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                        System.out.println("service_uuid正确");
                        try {
                            BluetoothGattCharacteristic Characteristic = linkLossService
                                    .getCharacteristic(UUID
                                            .fromString("0000fff4-0000-1000-8000-00805f9b34fb"));
                            System.out.println("Characteristic_uuid正确");
                            mBluetoothGatt.setCharacteristicNotification(Characteristic, true);
                            BluetoothGattDescriptor descriptor = Characteristic.getDescriptor(UUID
                                    .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            descriptor
                                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);// 开启通知
                            mBluetoothGatt.writeDescriptor(descriptor);
                        } catch (Exception e) {
                            System.out.println("Characteristic_uuid有误");
                        }
                    } catch (Exception e) {
                        System.out.println("service_uuid有误");
                    }

                } else if (deviceType.equals("Sinocare")) {
                    try {
                        BluetoothGattService linkLossService = mBluetoothGatt.getService(UUID
                                .fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                        try {
                            BluetoothGattCharacteristic Characteristic = linkLossService
                                    .getCharacteristic(UUID
                                            .fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                            mBluetoothGatt.setCharacteristicNotification(Characteristic, true);
                            BluetoothGattDescriptor descriptor = Characteristic.getDescriptor(UUID
                                    .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            descriptor
                                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);// 开启通知
                            mBluetoothGatt.writeDescriptor(descriptor);
                        } catch (Exception e) {
                            System.out.println("Characteristic_uuid有误");
                        }
                    } catch (Exception e) {
                        System.out.println("service_uuid有误");
                    }
                } else if (deviceType.equals("eBlood-Pressure")) {
                    try {
                        BluetoothGattService linkLossService = mBluetoothGatt.getService(UUID
                                .fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                        try {
                            BluetoothGattCharacteristic Characteristic = linkLossService
                                    .getCharacteristic(UUID
                                            .fromString("0000fff4-0000-1000-8000-00805f9b34fb"));
                            mBluetoothGatt.setCharacteristicNotification(Characteristic, true);
                            BluetoothGattDescriptor descriptor = Characteristic.getDescriptor(UUID
                                    .fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            descriptor
                                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);// 开启通知
                            mBluetoothGatt.writeDescriptor(descriptor);
                        } catch (Exception e) {
                            System.out.println("Characteristic_uuid有误");
                        }
                    } catch (Exception e) {
                        System.out.println("service_uuid有误");
                    }
                }

            } else {// 失败
                if (deviceType.equals("e-Thermometer")) {
                    ToastSingle.showToast(context, "耳温枪连接失败！");
                } else if (deviceType.equals("Sinocare")) {
                    ToastSingle.showToast(context, "血糖仪连接失败！");
                } else if (deviceType.equals("eBlood-Pressure")) {
                    ToastSingle.showToast(context, "血压计连接失败！");
                }

            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         int status) {
            System.out.println("Robin = onCharacteristicRead");
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            // deviceType is printed so the log shows which device's write finished before message
            // 6 uploads for it.
            System.out.println("Robin = onCharacteristicWrite");
            System.out.println("deviceType=" + deviceType);
            super.onCharacteristicWrite(gatt, characteristic, status);
            // This fires after every characteristic write, whatever its status, and posts 6 to
            // start the upload. The notification setup writes a descriptor, which reports to
            // onDescriptorWrite instead, so only the acknowledgement writes in the handler (codes
            // 1 and 5; the glucose reading of 3 waits for the user's pick) lead to an upload.
            Message msg = new Message();
            msg.what = 6;
            handler.sendMessage(msg);

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            System.out.println("Robin = onCharacteristicChanged");
            super.onCharacteristicChanged(gatt, characteristic);
            // Frames are matched by deviceType, not by which characteristic sent them, so a frame
            // is decoded only by the branch for the last connected device.
            if (deviceType.equals("e-Thermometer")) {
                byte[] b = characteristic.getValue();
                // Java bytes are signed, so the tests against -1 and -18 match first bytes 0xFF
                // and 0xEE; a frame with any other first byte is ignored.
                if (b[0] == -1) {
                    value1 = b[2] & 0xff;
                    value2 = b[3] & 0xff;
                    Message msg = new Message();
                    msg.what = 1;
                    // Both bytes are read unsigned (0..255) and combined as value1/10 + value2/10
                    // + 25.5. For example, b[2]=100 and b[3]=10 give 10 + 1 + 25.5 = 36.5, sent as
                    // the String "36.5".
                    msg.obj = (value1 / 10 + value2 / 10 + 25.5) + "";
                    handler.sendMessage(msg);
                } else if (b[0] == -18) {
                    // No message is posted for this frame, so nothing is shown or uploaded.
                    ToastSingle.showToast(context, "请注意，体温值超出正常范围！");
                }
            } else if (deviceType.equals("Sinocare")) {// 血糖
                byte[] b = characteristic.getValue();
                for (int i = 0; i < b.length; i++) {
                    System.out.println("b[" + i + "]=" + b[i]);
                }
                // The frame needs at least 6 bytes for this test. Otherwise, only frames longer
                // than 14 bytes carry a value. b[12] is masked with 0xff, so the result spans
                // 0..25.5, and b[12]=56 gives 5.6.
                if (b[2] == 6 && b[5] == 3) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    if (b.length > 14) {
                        Message msg = new Message();
                        msg.what = 3;
                        value1 = (double) (b[12] & 0xff) / 10;
                        msg.obj = value1;
                        handler.sendMessage(msg);
                    }
                }

            } else if (deviceType.equals("eBlood-Pressure")) {
                byte[] b = characteristic.getValue();
                Message msg = new Message();
                // A 2-byte frame carries an intermediate value in b[1] and posts code 4, which the
                // handler ignores. A 12-byte frame carries the result in bytes 2, 4 and 8, each
                // read unsigned (0..255), and a frame of any other length posts nothing.
                if (b.length == 2) {
                    pre2 = b[1] & 0xff;
                    msg.what = 4;
                    msg.obj = pre2 + "";
                    handler.sendMessage(msg);
                } else {
                    if (b.length == 12) {// 结果
                        msg.what = 5;
                        pre1 = b[2] & 0xff;
                        pre2 = b[4] & 0xff;
                        pre3 = b[8] & 0xff;
                        Bundle bundle = new Bundle();
                        bundle.putString("pre1", pre1 + "");
                        bundle.putString("pre2", pre2 + "");
                        bundle.putString("pre3", pre3 + "");
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON keeps the display from turning off while this activity's window is
        // visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home_check);
        // Must come before initView, because initView's toasts and the scan it starts use context.
        context = this;
        initView();
    }

    /**
     * Binds views and click handlers, then touches Bluetooth only on JELLY_BEAN_MR2 or later with
     * BLE present. If Bluetooth is off, it asks the user to turn it on, and the scan then starts
     * from onActivityResult.
     */
    private void initView() {
        // 返回按钮
        backActivity((RelativeLayout) findViewById(R.id.llBack));
        // 搜索按钮消失
        gone((RelativeLayout) findViewById(R.id.rlSearch));
        // 状态栏
        setTranslucentStatus();
        // 点击事件
        findViewById(R.id.llBody).setOnClickListener(this);
        findViewById(R.id.llBloodsurgar).setOnClickListener(this);
        findViewById(R.id.llBloodpress).setOnClickListener(this);
        findViewById(R.id.llSport).setOnClickListener(this);
        findViewById(R.id.llIpad).setOnClickListener(this);
        findViewById(R.id.tvTemperature).setOnClickListener(this);
        findViewById(R.id.tvBloodsugar).setOnClickListener(this);
        findViewById(R.id.tvBloodpress).setOnClickListener(this);
        findViewById(R.id.sports).setOnClickListener(this);
        // 布局初始化
        rlBody = (RelativeLayout) findViewById(R.id.rlBody);
        rlBloodsurgar = (RelativeLayout) findViewById(R.id.rlBloodsurgar);
        rlBloodpress = (RelativeLayout) findViewById(R.id.rlBloodpress);
        rlSport = (RelativeLayout) findViewById(R.id.rlSport);

        rlInputBody = (RelativeLayout) findViewById(R.id.rlInputBody);
        rlInputBloodsurgar = (RelativeLayout) findViewById(R.id.rlInputBloodsurgar);
        rlInputBloodpress = (RelativeLayout) findViewById(R.id.rlInputBloodpress);
        rlInputSport = (RelativeLayout) findViewById(R.id.rlInputSport);

        seekbar = (CircularSeekBar) findViewById(R.id.circularSeekBar1);
        time = (TextView) findViewById(R.id.time);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);

        // 监测项txTextView
        txTemperature = (TextView) findViewById(R.id.txTemperature);
        txDBP = (TextView) findViewById(R.id.txDBP);
        txSBP = (TextView) findViewById(R.id.txSBP);
        txEmpty = (TextView) findViewById(R.id.txEmpty2);
        txMeal = (TextView) findViewById(R.id.txMeal2);

        // 正常程度ImageView
        ivTempereture = (ImageView) findViewById(R.id.ivTempereture);
        ivBloodsugar = (ImageView) findViewById(R.id.ivBloodsugar);
        ivBloodpressure = (ImageView) findViewById(R.id.ivBloodpressure);

        txStep = (TextView) findViewById(R.id.textView2);
        txTarget = (TextView) findViewById(R.id.TextView01);
        ivSport = (RelativeLayout) findViewById(R.id.ivSport);
        ivPad = (ImageView) findViewById(R.id.ivPad);

        tvTitle.setText(getText(R.string.home_manage_check_title));
        // Build.VERSION.SDK is the API level as a string and is parsed with Integer.valueOf. On
        // older levels mBluetoothAdapter stays null and no scan is started.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ToastSingle.showToast(context, "手机系统版本过低  无法连接设备");
        } else if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastSingle.showToast(context, "手机不支持蓝牙4.0,无法连接设备");
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (!mBluetoothAdapter.isEnabled()) {
                // Request code 0 is matched in onActivityResult, which starts the scan only on
                // RESULT_OK.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);// 跳出蓝牙
                // 是有用户点击打开蓝牙还是拒绝
                startActivityForResult(enableBtIntent, 0);
            } else {
                // 调用Ble去扫描设备
                initScan();
                ToastSingle.showToast(context, "正在搜索设备，请稍候");
            }

        }
        // Runs on every path, so saved readings appear even without Bluetooth.
        setNum();

    }

    /**
     * Repaints the panels from values saved under the preference file user; it runs at start and
     * after each successful upload. A missing or empty key leaves its field as it is, and the
     * glucose keys fall back to 0.0 so setBsPic always gets numbers.
     */
    private void setNum() {
        if (SharedPreferenceUtil.getSharedPreferences(context, "user", "temperature") != null && !SharedPreferenceUtil.getSharedPreferences(context, "user", "temperature").equals("")) {
            String tem = SharedPreferenceUtil.getSharedPreferences(context, "user", "temperature");
            txTemperature.setText(Double.parseDouble(tem) + "");
            setTemPic(Double.parseDouble(tem));
        }
        if (SharedPreferenceUtil.getSharedPreferences(context, "user", "empty") != null && !SharedPreferenceUtil.getSharedPreferences(context, "user", "empty").equals("")) {
            txEmpty.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "empty"));
            BSempty = Double.parseDouble(SharedPreferenceUtil.getSharedPreferences(context, "user", "empty"));
        } else {
            BSempty = 0.0;
        }
        if (SharedPreferenceUtil.getSharedPreferences(context, "user", "meal") != null && !SharedPreferenceUtil.getSharedPreferences(context, "user", "meal").equals("")) {
            txMeal.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "meal"));
            BSmeal = Double.parseDouble(SharedPreferenceUtil.getSharedPreferences(context, "user", "meal"));
        } else {
            BSmeal = 0.0;
        }
        setBsPic(BSempty, BSmeal);
        // Presence is tested on diastolic, and the values are read crossed: systolic (which holds
        // pre2) goes to txDBP, and diastolic (which holds pre1) goes to txSBP. This matches what
        // message 5 shows for a live frame, and setBpPic again gets (pre2, pre1).
        if (SharedPreferenceUtil.getSharedPreferences(context, "user", "diastolic") != null && !SharedPreferenceUtil.getSharedPreferences(context, "user", "diastolic").equals("")) {
            String diastolic = SharedPreferenceUtil.getSharedPreferences(context, "user", "systolic");
            String systolic = SharedPreferenceUtil.getSharedPreferences(context, "user", "diastolic");
            txDBP.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "systolic"));
            txSBP.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "diastolic"));
            setBpPic(Double.parseDouble(diastolic), Double.parseDouble(systolic));
        }
        // Only step is checked for presence; target is read and parsed as a float along with it.
        if (SharedPreferenceUtil.getSharedPreferences(context, "user", "step") != null && !SharedPreferenceUtil.getSharedPreferences(context, "user", "step").equals("")) {
            txStep.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "step"));
            txTarget.setText(SharedPreferenceUtil.getSharedPreferences(context, "user", "target"));
            setPercentage(Float.valueOf(SharedPreferenceUtil.getSharedPreferences(context, "user", "step")), Float.valueOf(SharedPreferenceUtil.getSharedPreferences(context, "user", "target")));
        }
    }

    /**
     * Each initXData starts an upload with a fresh MessageParameter whose activityType (0
     * temperature, 1 glucose, 2 pressure) selects the URL in prepareURL and the branch in
     * parseResponseData. The values are read from fields, so they must be set before the call.
     */
    private void initTemData() {
        mp = new MessageParameter();
        mp.activityType = 0;
        processThread(mp, new BooleanParser());
    }

    private void initSurData() {
        mp = new MessageParameter();
        mp.activityType = 1;
        processThread(mp, new BooleanParser());
    }

    private void initPreData() {
        mp = new MessageParameter();
        mp.activityType = 2;
        processThread(mp, new BooleanParser());
    }

    @Override
    public void onClick(View v) {
        // While SharedPreferenceUtil.judgeEmptySharedPreferences returns true for the user id,
        // every click opens LoginActivity instead of being handled.
        if (SharedPreferenceUtil.judgeEmptySharedPreferences(context, "user", "id")) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.llBody:
                    // isShown is true only if the view and all its ancestors are visible; when it
                    // is false, the display card is made visible and the form hidden.
                    if (rlBody.isShown()) {
                        rlBody.setVisibility(View.GONE);
                        rlInputBody.setVisibility(View.VISIBLE);
                    } else {
                        rlBody.setVisibility(View.VISIBLE);
                        rlInputBody.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tvTemperature:
                    if (getEditText((EditText) findViewById(R.id.etTemperature)).equals("")) {
                        ToastSingle.showToast(context, "请输入体温");
                    } else {
                        // The typed value goes into temperature, which prepareURL reads to build
                        // the upload and parseResponseData saves on success.
                        temperature = Double.parseDouble(getEditText((EditText) findViewById(R.id.etTemperature)));
                        initTemData();
                    }
                    break;
                case R.id.llBloodsurgar:
                    if (rlBloodsurgar.isShown()) {
                        rlBloodsurgar.setVisibility(View.GONE);
                        rlInputBloodsurgar.setVisibility(View.VISIBLE);
                    } else {
                        rlBloodsurgar.setVisibility(View.VISIBLE);
                        rlInputBloodsurgar.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tvBloodsugar:
                    // Branches on which of the two fields are filled: neither shows a toast,
                    // exactly one starts one upload with isEmpty set to match, and both start two
                    // uploads.
                    if (getEditText((EditText) findViewById(R.id.etEmpty)).equals("") && getEditText((EditText) findViewById(R.id.etMeal)).equals("")) {
                        ToastSingle.showToast(context, "空腹血糖或饭后血糖至少输入一个");
                    } else if (!getEditText((EditText) findViewById(R.id.etEmpty)).equals("") && getEditText((EditText) findViewById(R.id.etMeal)).equals("")) {
                        isEmpty = true;
                        Empty = getEditText((EditText) findViewById(R.id.etEmpty));
                        initSurData();
                    } else if (getEditText((EditText) findViewById(R.id.etEmpty)).equals("") && !getEditText((EditText) findViewById(R.id.etMeal)).equals("")) {
                        isEmpty = false;
                        Meal = getEditText((EditText) findViewById(R.id.etMeal));
                        initSurData();
                    } else {
                        // Two uploads start in a row, the first with isEmpty true and Empty, the
                        // second with isEmpty false and Meal. isEmptyMeal makes the next type-1
                        // response save Empty as well as the key chosen by isEmpty at that moment.
                        isEmptyMeal = true;
                        isEmpty = true;
                        Empty = getEditText((EditText) findViewById(R.id.etEmpty));
                        initSurData();
                        isEmpty = false;
                        Meal = getEditText((EditText) findViewById(R.id.etMeal));
                        initSurData();
                    }
                    break;
                case R.id.llBloodpress:
                    if (rlBloodpress.isShown()) {
                        rlBloodpress.setVisibility(View.GONE);
                        rlInputBloodpress.setVisibility(View.VISIBLE);
                    } else {
                        rlBloodpress.setVisibility(View.VISIBLE);
                        rlInputBloodpress.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tvBloodpress:
                    // The fields are checked in order (systolic, diastolic, pulse) and the first
                    // empty one gets a toast. Then pre1 comes from etHeight, pre2 from etLow and
                    // pre3 from etHeartpermin.
                    if (getEditText((EditText) findViewById(R.id.etHeight)).equals("")) {
                        ToastSingle.showToast(context, "请输入收缩压");
                    } else if (getEditText((EditText) findViewById(R.id.etLow)).equals("")) {
                        ToastSingle.showToast(context, "请输入舒张压");
                    } else if (getEditText((EditText) findViewById(R.id.etHeartpermin)).equals("")) {
                        ToastSingle.showToast(context, "请输入脉搏");
                    } else {
                        pre1 = Integer.valueOf(getEditText((EditText) findViewById(R.id.etHeight)));
                        pre2 = Integer.valueOf(getEditText((EditText) findViewById(R.id.etLow)));
                        pre3 = Integer.valueOf(getEditText((EditText) findViewById(R.id.etHeartpermin)));
                        initPreData();
                    }
                    break;
                case R.id.llSport:
                    if (rlSport.isShown()) {
                        rlSport.setVisibility(View.GONE);
                        rlInputSport.setVisibility(View.VISIBLE);
                    } else {
                        rlSport.setVisibility(View.VISIBLE);
                        rlInputSport.setVisibility(View.GONE);
                    }
                    break;
                case R.id.sports:
                    // Steps are validated, saved locally and shown at once; this case starts no
                    // upload.
                    if (getEditText((EditText) findViewById(R.id.step_numbers)).equals("")) {
                        ToastSingle.showToast(context, "请输入步数");
                    } else if (getEditText((EditText) findViewById(R.id.target)).equals("")) {
                        ToastSingle.showToast(context, "请输入目标");
                    } else {
                        StepNumbers = Integer.valueOf(getEditText((EditText) findViewById(R.id.step_numbers)));
                        Target = Integer.valueOf(getEditText((EditText) findViewById(R.id.target)));
                        SharedPreferenceUtil.setSharedPreferences(context, "user", "step", StepNumbers + "");
                        SharedPreferenceUtil.setSharedPreferences(context, "user", "target", Target + "");
                        txStep.setText(StepNumbers + "");
                        txTarget.setText(Target + "");
                        rlSport.setVisibility(View.VISIBLE);
                        rlInputSport.setVisibility(View.GONE);
                        setPercentage(StepNumbers, Target);
                    }
                    break;
            }

        }
    }

    /**
     * Float division, truncated to an int percentage. For example, 5000 steps toward 8000 gives
     * 0.625 * 100 = 62.5, so 62 is shown. A target of 0 gives Infinity or NaN, which the cast
     * turns into Integer.MAX_VALUE or 0.
     */
    private void setPercentage(float stepNumbers, float target) {
        int percentage = (int) ((stepNumbers / target) * 100);
        seekbar.setProgress(percentage);
        time.setText(percentage + "%");
    }

    /**
     * Runs after an upload succeeds: it saves the value that was sent, repaints through setNum so
     * the icon follows the saved value, and returns the panel to its display card.
     */
    @Override
    protected void parseResponseData(MessageParameter mp) throws JSONException {
        if (mp.activityType == 0) {
            SharedPreferenceUtil.setSharedPreferences(context, "user", "temperature", temperature + "");
            ToastSingle.showToast(context, "体温上传成功");
            setNum();

            rlBody.setVisibility(View.VISIBLE);
            rlInputBody.setVisibility(View.GONE);
        } else if (mp.activityType == 1) {
            // Set only by the both-fields branch of onClick; Empty is saved here once, and the
            // flag is cleared so later responses are not affected.
            if (isEmptyMeal) {
                isEmptyMeal = false;
                SharedPreferenceUtil.setSharedPreferences(context, "user", "empty", Empty);
            }
            if (isEmpty) {
                SharedPreferenceUtil.setSharedPreferences(context, "user", "empty", Empty);
            } else {
                SharedPreferenceUtil.setSharedPreferences(context, "user", "meal", Meal);
            }
            ToastSingle.showToast(context, "血糖上传成功");
            setNum();

            rlBloodsurgar.setVisibility(View.VISIBLE);
            rlInputBloodsurgar.setVisibility(View.GONE);
        } else if (mp.activityType == 2) {
            // pre1 is saved under diastolic and pre2 under systolic; setNum reads the two keys
            // back crossed.
            SharedPreferenceUtil.setSharedPreferences(context, "user", "diastolic", pre1 + "");
            SharedPreferenceUtil.setSharedPreferences(context, "user", "systolic", pre2 + "");
            ToastSingle.showToast(context, "血压上传成功");
            setNum();

            rlBloodpress.setVisibility(View.VISIBLE);
            rlInputBloodpress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void parseErrorData(MessageParameter mp) {
        super.parseErrorData(mp);
        // After the base class's handling, shows messageInfo, cast to String, as the toast text.
        ToastSingle.showToast(context, (String) mp.messageInfo);
    }

    @Override
    protected void parseNullData(MessageParameter mp) {
        super.parseNullData(mp);
        // Shown when the base class reports a null response for the request.
        ToastSingle.showToast(context, "当前网络较弱，请稍后再试...");
    }

    /**
     * Builds a relative request path for the activityType, with the user id from preferences and
     * the current time as takeTime; any other activityType gives null.
     */
    @Override
    protected String prepareURL(MessageParameter mp) throws Exception {
        // % and digits are not pattern letters in SimpleDateFormat, so %20 is copied literally and
        // puts an encoded space between the date and the time in the query string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
        // Glucose uses tbgrType=0 with Empty or tbgrType=1 with Meal, chosen by isEmpty when this
        // path is built. Pressure sends pre1 as dbp, pre2 as sbp and pre3 as pulse.
        return mp.activityType == 0 ? "uploadEarTemperature.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&temperature=" + temperature + "&takeTime="
                + df.format(new Date())
                : (mp.activityType == 1 ?
                (isEmpty ?
                        "uploadBloodGlucose.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&tbgrType=0&value=" + Empty + "&takeTime=" + df.format(new Date()) :
                        "uploadBloodGlucose.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&tbgrType=1&value=" + Meal + "&takeTime=" + df.format(new Date()))
                : (mp.activityType == 2 ? "uploadBloodPressure.do?userId=" + SharedPreferenceUtil.getSharedPreferences(context, "user", "id") + "&dbp=" + pre1 + "&sbp=" + pre2 +
                "&pulse=" + pre3 + "&takeTime=" + df.format(new Date()) : null));
    }

    /**
     * Handles the enable-Bluetooth request sent from initView with code 0: a refusal only shows a
     * toast, and acceptance starts the scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == 0) {
            if (resultCode == RESULT_CANCELED) {
                ToastSingle.showToast(context, "蓝牙未开启，无法连接到设备");
            } else if (resultCode == RESULT_OK) {
                initScan();
                ToastSingle.showToast(context, "正在搜索设备，请稍候");
            }

        }
    }

    // 扫描
    private void initScan() {
        // Starts an LE scan with no filter and no timeout; it runs until a matching device
        // connects or onStop stops it. mBluetoothAdapter must be non-null, which holds only after
        // initView or onRestart passed their checks.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        System.out.println("ble扫描");
    }

    /**
     * Bands are checked in order: under 36.2 is low, 36.2 to 37.3 normal, above 37.3 and under
     * 38.5 slightly high, and 38.5 or more high. For example, 37.8 shows m_litter_high.
     */
    private void setTemPic(Double tem) {
        if (tem < 36.2) {
            ivTempereture.setImageDrawable(getResources().getDrawable(R.drawable.m_low));
        } else if (tem >= 36.2 && tem <= 37.3) {
            ivTempereture.setImageDrawable(getResources().getDrawable(R.drawable.m_normal));
        } else if (tem > 37.3 && tem < 38.5) {
            ivTempereture.setImageDrawable(getResources().getDrawable(R.drawable.m_litter_high));
        } else if (tem >= 38.5) {
            ivTempereture.setImageDrawable(getResources().getDrawable(R.drawable.m_high));
        }
    }

    /**
     * Tests run top-down and each one ORs the two values, so a single normal value wins: empty 9.0
     * with meal 5.0 shows m_normal. Both at 0.0 fall through to no_measure, and empty 3.0 with
     * meal 0.0 ends at m_low.
     */
    private void setBsPic(Double empty, Double meal) {
        System.out.println("empty=" + empty + " meal=" + meal);
        if (3.9 <= empty && empty <= 6.1 || 4.4 <= meal && meal <= 7.8) {
            ivBloodsugar.setImageDrawable(getResources().getDrawable(R.drawable.m_normal));
        } else if ((empty < 8.0 && 6.1 < empty) || (7.8 < meal && meal < 11.8)) {
            ivBloodsugar.setImageDrawable(getResources().getDrawable(R.drawable.m_litter_high));
        } else if ((empty >= 8.0) || (meal >= 11.8)) {
            ivBloodsugar.setImageDrawable(getResources().getDrawable(R.drawable.m_high));
        } else if (empty == 0 && meal == 0) {
            ivBloodsugar.setImageDrawable(getResources().getDrawable(R.drawable.no_measure));
        } else {
            ivBloodsugar.setImageDrawable(getResources().getDrawable(R.drawable.m_low));
        }
    }

    /**
     * Tests run in order and low is checked first, so diastolic 55 with systolic 150 shows m_low.
     * A pair that matches no branch keeps the previous image; for example, diastolic 70 with
     * systolic 135 matches none of the four tests.
     */
    private void setBpPic(Double diastolic, Double systolic) {
        if (diastolic <= 60 || systolic <= 90) {
            ivBloodpressure.setImageDrawable(getResources().getDrawable(R.drawable.m_low));
        } else if (60 <= diastolic && diastolic <= 90 && 90 < systolic && systolic <= 130) {
            ivBloodpressure.setImageDrawable(getResources().getDrawable(R.drawable.m_normal));
        } else if (85 < diastolic && diastolic <= 90 && 130 < systolic && systolic <= 140) {
            ivBloodpressure.setImageDrawable(getResources().getDrawable(R.drawable.m_litter_high));
        } else if (90 < diastolic || 140 < systolic) {
            ivBloodpressure.setImageDrawable(getResources().getDrawable(R.drawable.m_high));
        }
    }

    /**
     * Releases the connection and the scan when the activity leaves the screen, only on API levels
     * where initView could have created them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            // 断开时回调会重新扫描（并发消息7）：断开之后再停扫描、清消息，最后才丢掉 adapter
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mBluetoothAdapter = null;
            }
            handler.removeCallbacksAndMessages(null); //回收handler
        }
    }

    /**
     * Fetches the adapter again after onStop cleared it, and rescans only if Bluetooth is already
     * on; unlike initView, it does not ask the user to enable Bluetooth.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (mBluetoothAdapter.isEnabled()) {
                initScan();
            }
        }
    }

}
