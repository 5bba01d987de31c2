/*
 * Hosts the feedback chat screen: the user picks one question tag, types a message and sends it
 * through FeedBackRequest, and the exchange is shown as sender and receiver bubbles in a
 * FeedBackAdapter list. Past exchanges come from the static
 * AppConstant.StaticVariable.serviceFeedBackDatas, which is filled by a FeedBackReplyPresenter
 * fetch or read back from SharedPreferences. changeData replays those records into the list. When
 * a reply is missing, keyword checks on the message or tag add a canned hint item, or turn on the
 * persisted "auto_get_feedback" flag. Keyboard visibility moves the input bar, and read mode plus
 * text size decide tag colours, sizes and widths.
 */
package com.lu.ashionweather.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.WeaherConditionFeedBackActivity;
import com.lu.ashionweather.adpater.feedback.FeedBackAdapter;
import com.lu.ashionweather.adpater.feedback.FeedBackBean;
import com.lu.ashionweather.adpater.feedback.ReceiverItemSyle;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.inter.IFeedBackReply;
import com.lu.ashionweather.presenter.FeedBackReplyPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.LocationResultUtils;
import com.lu.ashionweather.utils.SoftKeyBoardListener;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.feedback.OnFeedBackRequestInterface;
import com.lu.feedback.activity.FeedBackRequest;
import com.lu.feedback.bean.MessageBean;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.List;

public class FeedBackFragment extends AbsBaseFragment implements View.OnClickListener{
    /**
     * Avatar id for the user, read once in initView and stamped on every sender bubble built by
     * createSenderBean.
     */
    private int userHeader;
    private EditText content;
    private RelativeLayout rl_bottom;
    private LinearLayout ll_all;
    private PracticalRecyclerView recyclerView;
    private TextView tvSend;
    private FeedBackAdapter adapter;
    private LinearLayoutManager layoutManager;

    private TextView questionTypeTv;
    private TextView tagAdvTv;
    private TextView tagWeatherTv;
    private TextView tagLocationTv;
    private TextView tagOperationTv;
    private TextView tagMemberTv;
    private TextView tagUserInterfaceTv;
    private TextView tagWeatherUpdateTv;
    private TextView tagOtherTv;
    private TextView phoneFragFeedBack;

    private RelativeLayout rlFeedbackWeather;
    private TextView tvFeedbackWeather;

    /**
     * Colour and background for tags that are not selected. They are set by changeTextSize from
     * the read mode and reused by OnClickTagListener.unselected, so changeTextSize must run before
     * any tag can be deselected.
     */
    private int unselectedTextColor;
    private int unselectedBackgroundDrawable;

    /**
     * The one selected question tag, or null when none is selected. sendFeedBack refuses to send
     * while it is null.
     */
    private TextView selectedTextView;
    private FeedBackRequest feedBack;
    private FeedBackReplyPresenter feedBackReplyPresenter;
    /**
     * Message text and tag text captured by sendFeedBack and kept until the asynchronous success
     * callback, which builds the sender bubble from them after the EditText may already have
     * changed.
     */
    private String inputContent;
    private String sentTagText;
    /**
     * True while the soft keyboard is up. The validation toasts then show centred instead of at
     * their default position.
     */
    private boolean showSoftKeyBoard;
    /**
     * Tag cell width, height and right margin in pixels, recomputed by changeTextSize for each
     * text size type.
     */
    int tagTextWidth;
    int tagTextHeight;
    int tagTextPadding;
    private int screenWidth;

    /**
     * SharedPreferences key under which the list of server feedback records is cached between
     * sessions.
     */
    private final String CHAT_TAG="CHAT_TAG";

    /**
     * Clears the tag selection before inflating, because the previous value would refer to a tag
     * view from a layout that has been thrown away.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        selectedTextView=null;
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the views, wires listeners, starts loading history and configures the request object.
     * It ends with read mode and then text size, because changeTextSize also resets the tag
     * colours and backgrounds that updateReadMode leaves alone.
     */
    private void initView(View view) {
        userHeader =UserUtils.getUserHeader();
        screenWidth = DeviceUtil.getScreenWidth(getContext());
        ll_all=(LinearLayout)view.findViewById(R.id.ll_all);
        rl_bottom = (RelativeLayout)view.findViewById(R.id.rl_bottom);
        content = (EditText) view.findViewById(R.id.et_contend);
        tvSend = (TextView)view.findViewById(R.id.tv_feedback_send);
        tvSend.setOnClickListener(this);
        recyclerView = (PracticalRecyclerView) view.findViewById(R.id.recyclerView);

        questionTypeTv = (TextView) view.findViewById(R.id.question_type_tv);
        tagAdvTv = (TextView) view.findViewById(R.id.tag_adv);
        tagWeatherTv = (TextView) view.findViewById(R.id.tag_weather);
        tagLocationTv = (TextView) view.findViewById(R.id.tag_location);
        tagOperationTv = (TextView) view.findViewById(R.id.tag_operation);
        tagMemberTv = (TextView) view.findViewById(R.id.tag_member);
        tagUserInterfaceTv = (TextView) view.findViewById(R.id.tag_user_interface);
        tagWeatherUpdateTv = (TextView) view.findViewById(R.id.tag_weather_update);
        tagOtherTv = (TextView) view.findViewById(R.id.tag_other);
        phoneFragFeedBack = (TextView) view.findViewById(R.id.phone_fragFeedBack);
        // With membership hidden, both the member tag and the phone line are removed.
        // changeTextSize still sizes the member tag, but its visibility check skips fitting the
        // phone line.
        if(!AssociatorManager.getInstance().isShow()){
            //隐藏会员
            ViewUtils.setVisibility(phoneFragFeedBack,View.GONE);
            ViewUtils.setVisibility(tagMemberTv,View.GONE);
        }
        rlFeedbackWeather = (RelativeLayout) view.findViewById(R.id.rlFeedbackWeather);
        tvFeedbackWeather = (TextView) view.findViewById(R.id.tvFeedbackWeather);

        OnClickTagListener onClickTagListener = new OnClickTagListener();
        tagAdvTv.setOnClickListener(onClickTagListener);
        tagWeatherTv.setOnClickListener(onClickTagListener);
        tagLocationTv.setOnClickListener(onClickTagListener);
        tagOperationTv.setOnClickListener(onClickTagListener);
        tagMemberTv.setOnClickListener(onClickTagListener);
        tagUserInterfaceTv.setOnClickListener(onClickTagListener);
        tagWeatherUpdateTv.setOnClickListener(onClickTagListener);
        tagOtherTv.setOnClickListener(onClickTagListener);
        rlFeedbackWeather.setOnClickListener(this);

        layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is attached before getFeedBackFromService, since changeData may run at once
        // and add items to it.
        adapter = new FeedBackAdapter(this);
        recyclerView.setAdapter(adapter);
        getFeedBackFromService();

        // Both dialogs are turned off, so success and failure are shown only by the callbacks
        // below and their toast.
        feedBack = new FeedBackRequest(getActivity());
        feedBack.setIsShowAlertDialog(false);
        feedBack.setIsShowLoadingDialog(false);
        feedBack.setOnFeedBackRequestInterface(new OnFeedBackRequestInterface() {
            // Runs after a successful submit. The sent message is added from inputContent and the
            // tag it was sent with, then the input is cleared. A non-empty server reply is
            // shown and switches automatic fetching off; otherwise a canned hint is tried.
            @Override
            public void onFeedSuccess(MessageBean.Reply reply) {
                adapter.add(createSenderBean(inputContent,sentTagText),true);
                recyclerView.get().scrollToPosition(adapter.getData().size()-1);
                content.setText("");
                if (reply != null && !TextUtils.isEmpty(reply.getReplyContent())) {
                    addFeedBackSuccessReply(reply.getReplyContent());
                    //不显示订阅后台的消息了
                    setAutoGetFeedBack(false);
                } else {
                    addFeedBackAutoReply();
                }
            }

            @Override
            public void onFeedError() {
                com.lu.utils.Toast.makeText(getContext(), R.string.feedback_faild_msg, Toast.LENGTH_SHORT).show();
            }
        });
        // Gives the bottom input bar a bottom margin equal to the keyboard height so it stays
        // visible above the keyboard, and resets the margin to zero when the keyboard hides. The
        // layout params are cast to LinearLayout's, which assumes the bar sits directly in a
        // LinearLayout.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                showSoftKeyBoard=true;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_bottom.getLayoutParams();
                layoutParams.bottomMargin=height;
                rl_bottom.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height) {
                showSoftKeyBoard=false;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_bottom.getLayoutParams();
                layoutParams.bottomMargin=0;
                rl_bottom.setLayoutParams(layoutParams);
            }
        });
        updateReadMode();
        changeTextSize();
    }

    /**
     * Adds a server reply as a receiver bubble with content type 0 and scrolls to it. Null or
     * empty text adds nothing.
     */
    private void addFeedBackSuccessReply(String replyContent) {
        if (replyContent == null || TextUtils.isEmpty(replyContent)) {
            return;
        }
        adapter.add(createReceiverBean(replyContent, 0),true);
        recyclerView.get().scrollToPosition(adapter.getData().size()-1);
    }

    /**
     * Despite its name, also sets the unselected tag colours for the current read mode, then sizes
     * every tag and the text views for the current text size type.
     */
    private void changeTextSize(){
        switch (ReadModeManager.readModeType){
            case DAY:
                unselectedTextColor=0xff999999;
                unselectedBackgroundDrawable=R.drawable.bg_rectangle_cccccc_8dp;
                break;
            case NIGHT:
                unselectedTextColor=0xff8d8d93;
                unselectedBackgroundDrawable=R.drawable.bg_rectangle_404043_8dp;
                break;
            case PRODUCT:
                unselectedTextColor=0xff323a24;
                unselectedBackgroundDrawable=R.drawable.bg_rectangle_a6b861_8dp;
                break;
        }

        TextView[] textViewGroup=new TextView[]{tagAdvTv,tagWeatherTv,tagLocationTv,tagOperationTv,tagMemberTv,tagUserInterfaceTv,tagWeatherUpdateTv,tagOtherTv};
        // Width is the screen width less fixed dp gaps, divided by 5.95. For example, if
        // screenWidth is 1080 and dip2px(56) returns 168 in MAX mode, width is (int)(912 / 5.95f)
        // = 153. A four-character tag then gets (int)(1.65f * 153) = 252.
        switch (TextSizeManager.textSizeType){
            case MAX:
                tagTextWidth= (int) ((screenWidth-DeviceUtil.dip2px(22+16+18))/5.95f);
                tagTextHeight= DeviceUtil.dip2px(27);
                tagTextPadding=DeviceUtil.dip2px(8);
                break;
            default:
                tagTextWidth= (int) ((screenWidth-DeviceUtil.dip2px(11+15+18+15+18))/5.95f);
                tagTextHeight= DeviceUtil.dip2px(24);
                tagTextPadding= DeviceUtil.dip2px(15);
                break;
        }
        // Each tag is reset to the unselected look here, so calling this again clears the visible
        // highlight even though selectedTextView still holds a view.
        for(int i=0;i<textViewGroup.length;i++){
            TextView textView = textViewGroup[i];
            int length = textView.getText().length();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height=tagTextHeight;
            if(length==4){
                layoutParams.width= (int) (1.65f*tagTextWidth);
            }else {
                layoutParams.width = tagTextWidth;
            }
            // The tag whose text equals this literal gets no right margin, and every other tag
            // gets tagTextPadding. The check is on the displayed text, not the view id.
            if("定位不准".equals(textView.getText().toString())){
                layoutParams.rightMargin=0;
            }else {
                layoutParams.rightMargin = tagTextPadding;
            }
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(unselectedTextColor);
            textView.setBackgroundResource(unselectedBackgroundDrawable);
            TextSizeManager.setTextSize_14_14_16_18(textView);
            // Only wide four-character tags in MAX mode are shrunk to fit. In other modes the size
            // set on the line above is left as is.
            if(length==4&& TextSizeManager.textSizeType== TextSizeManager.TextSizeType.MAX) {
                toFitTagTextSize(textView, (int) (1.65f * tagTextWidth));
            }
        }
        if(phoneFragFeedBack.getVisibility()==View.VISIBLE) {
            toFitPhoneFragTextSize(phoneFragFeedBack);
        }
        TextSizeManager.setTextSize_13_13_15_17(content);
        TextSizeManager.setTextSize_15_15_17_19(tvSend);
        TextSizeManager.setTextSize_16_16_18_20(tvFeedbackWeather);
    }

    /**
     * Fits the phone line into the width left beside the question-type label. That label is
     * measured at size 16 and subtracted, with 32dp, from the screen width. The upper size limit
     * is 14 for MAX, 13 for LARGE and 12 otherwise.
     */
    private void toFitPhoneFragTextSize(TextView textView){
        int maxTextSize;
        switch (TextSizeManager.textSizeType){
            case MAX:
                maxTextSize=14;
                break;
            case LARGE:
                maxTextSize=13;
                break;
            default:
                maxTextSize=12;
                break;
        }
        int textWidth=DeviceUtil.getTextWidth(getContext(),questionTypeTv.getText().toString(),16);
        int surplusTextWidth=screenWidth-DeviceUtil.dip2px(32)-textWidth;
        TextSizeUtils.toFitTextSize(textView,surplusTextWidth,maxTextSize);
    }

    /**
     * Shrinks a tag's text so it fits viewWidth, never going above size 18.
     */
    private void toFitTagTextSize(TextView textView,int viewWidth){
        int maxTextSize=18;
        TextSizeUtils.toFitTextSize(textView,viewWidth,maxTextSize);
    }

    /**
     * Applies read-mode backgrounds, text colours, hint colour, edit colour and the forward arrow
     * drawable. It is public, so it can be called again when the mode changes.
     */
    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all,recyclerView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, rl_bottom);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,tvSend);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, questionTypeTv,tvFeedbackWeather);
        ReadModeUtils.setHintTextColor(WeatherReadModeResource.TEXT_COLOR_99_8d_32,content);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.FEED_BACK_EDITE_BACKGROUND,content);
        ReadModeUtils.setEditColor(ReadModeResource.TEXT_COLOR_33_ff_32, content);
        ReadModeUtils.setDrawableRight(WeatherReadModeResource.PIC_FORWARD,tvFeedbackWeather);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.FEED_BACK_TOP_WEATHER_REPORT,rlFeedbackWeather);
    }


    /**
     * Handles the weather-report row, which logs an event and opens the weather condition feedback
     * screen, and the send button. Rapid repeat clicks are dropped first.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v))
            return;
        switch (v.getId()){
            case R.id.rlFeedbackWeather:
                UmengUtils.onEvent(BaseApplication.getContext(),"Me_ContactUs_WeatherFeedback_Click");
                WeaherConditionFeedBackActivity.toWeatherConditionFeedBackActivity(getContext(),true,true,"联系我们界面");
                break;
            case R.id.tv_feedback_send:
                sendFeedBack();
                break;
        }
    }

    /**
     * Checks run in a fixed order, each showing its own toast and stopping: a tag must be
     * selected, the network must be connected, and the input must be non-empty. Text made only of
     * spaces passes the last check.
     */
    private void sendFeedBack() {
        if(selectedTextView==null){
            Toast toast = com.lu.utils.Toast.makeText(getContext(), R.string.no_select_question_tag_alert_str, Toast.LENGTH_SHORT);
            if(showSoftKeyBoard) {
                toast.setGravity(Gravity.CENTER);
            }
            toast.show();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            Toast toast = com.lu.utils.Toast.makeText(getContext(), R.string.current_no_net, Toast.LENGTH_SHORT);
            if(showSoftKeyBoard) {
                toast.setGravity(Gravity.CENTER);
            }
            toast.show();
            return;
        }

        inputContent = content.getText().toString();
        if(TextUtils.isEmpty(inputContent)){
            Toast toast = com.lu.utils.Toast.makeText(getContext(), R.string.input_content, Toast.LENGTH_SHORT);
            if(showSoftKeyBoard) {
                toast.setGravity(Gravity.CENTER);
            }
            toast.show();
            return;
        }

        // The keyboard is hidden only after every check has passed, so a failed attempt keeps the
        // keyboard open.
        hideSoftInput();

        // The tag text is stored in sentTagText so onFeedSuccess labels the bubble with the tag
        // that was actually sent. The message goes with an empty second argument and the stored
        // user phone.
        String tagText = selectedTextView.getText().toString();
        sentTagText = tagText;
        feedBack.submitFeedBack(inputContent,"", UserInfo.User_Phone,tagText);
    }

    /**
     * Picks at most one canned hint after a reply-less submit. The order is the membership hint,
     * then the location hint (matched on message or current tag), then the city hint. If none
     * matches, auto fetching is switched on instead.
     */
    private void addFeedBackAutoReply() {
        //定位，城市管理
        if (isAddOpenVip(inputContent)) {
            adapter.add(addOpenVIPItem(),true);
            recyclerView.get().scrollToPosition(adapter.getData().size() - 1);
        } else if (isAddSetLocation(inputContent) || isAddSetLocation(selectedTextView == null ? "" : selectedTextView.getText().toString())) {
            adapter.add(addOpenLocationItem(),true);
            recyclerView.get().scrollToPosition(adapter.getData().size() - 1);
        } else if (isAddCityManager(inputContent)) {
            adapter.add(addOpenCityManagerItem(),true);
            recyclerView.get().scrollToPosition(adapter.getData().size() - 1);
        } else {
            //如果不显示提示信息，那么自动获取后台回复
            setAutoGetFeedBack(true);
        }
    }

    //广告+红包  返回true
    private boolean isAddOpenVip(String content){
        //没有开启会员，不需要显示会员的内容
        return AssociatorManager.getInstance().isShow() && (!TextUtils.isEmpty(content)) && (content.contains("广告") || content.contains("红包"));
    }

    //定位服务+手动(不准)定位
    private boolean isAddSetLocation(String content){
        //只有需要开启手动定位的时候才返回true
        return LocationResultUtils.isShowCorrectLocation() && (!TextUtils.isEmpty(content)) && content.contains("不准") && content.contains("定位");
    }

    //城市+设置(添加/删除/切换)
    private boolean isAddCityManager(String content){
        // Matches any of five fixed city-related keywords. A null or empty message never matches.
        return !TextUtils.isEmpty(content) && (content.contains("删除城市") ||content.contains("去掉城市") ||content.contains("删城市") ||content.contains("添加城市") ||content.contains("切换城市")) ;
    }

    /**
     * Sender bubbles use type 0 and carry the tag text and the user's avatar id.
     */
    private FeedBackBean createSenderBean(String inputContent, String contentTag) {
        FeedBackBean bean = new FeedBackBean();
        bean.setContent(inputContent);
        bean.setContentTag(contentTag);
        //sender
        bean.setType(0);
        bean.setHeaderId(userHeader);
        return bean;
    }

    /**
     * Builds a receiver bubble (type 1). If the text has a last '[' preceded by the click keyword,
     * with a later ']', it is split up. For "ab点击go[x]", content is "ab", clickText is "点击go" and
     * action is "x". Text with no '[', such as the canned hints, is kept whole with null action
     * and clickText.
     */
    private FeedBackBean createReceiverBean(String inputContent,int contentType){
        String content=inputContent;
        String clickText=null;
        String action=null;
        int leftBracket = inputContent.lastIndexOf("[");
        if(leftBracket>=0&&inputContent.substring(0,leftBracket).contains("点击")&&inputContent.indexOf("]",leftBracket)>=0) {
            String leftContent = inputContent.substring(0, leftBracket);
            String rightContent = inputContent.substring(leftBracket + 1);
            int clickIndex = leftContent.lastIndexOf("点击");
            content = leftContent.substring(0, clickIndex);
            clickText = leftContent.substring(clickIndex);
            int rightBracket = rightContent.indexOf("]");
            action = rightContent.substring(0, rightBracket);
            // An action that ReceiverItemSyle recognises as neither web nor activity is dropped
            // along with its click text, and the content stays trimmed.
            if(!(ReceiverItemSyle.isWeb(action)||ReceiverItemSyle.isActivity(action))){
                clickText=null;
                action=null;
            }

            // The weather feedback activity always gets this fixed link text, replacing whatever
            // text came before the bracket.
            if(WeaherConditionFeedBackActivity.class.getName().equals(action)){
                clickText="反馈当前天气>>";
            }
        }
        FeedBackBean bean = new FeedBackBean();
        bean.setContent(content);
        bean.setType(1);
        bean.setContentType(contentType);
        bean.setAction(action);
        bean.setClickText(clickText);
        return bean;
    }

    /**
     * Membership hint bubble, content type 1. Its text has no bracket, so no action is parsed from
     * it.
     */
    private FeedBackBean addOpenVIPItem(){
        FeedBackBean autoBean = createReceiverBean("您好，开发与运营此软件需要很大成本，为了给大家持续稳定的体验，我们需要通过广告来维持我们的运营，谢谢理解！\n" +
                "您可以通过购买会员去掉广告，享受纯净体验。\n" +
                "点击购买 >>", 1);
        return autoBean;
    }

    /**
     * Location hint bubble, content type 3.
     */
    private FeedBackBean addOpenLocationItem(){
        FeedBackBean autoBean = createReceiverBean("您好，如果定位不准确，请点击下方按钮修改定位地点 \n" +
                "点击修改定位城市 >>", 3);
        return autoBean;
    }

    /**
     * City management hint bubble, content type 4.
     */
    private FeedBackBean addOpenCityManagerItem(){
        FeedBackBean autoBean = createReceiverBean("您好，如何添加城市或删除城市，请点击下方按钮。 \n" +
                "城市添加/删除 >>",4);
        return autoBean;
    }

    /**
     * Hides the keyboard using the window token of the activity's focused view.
     */
    private void hideSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reuses the static feedback list when it is already loaded. Otherwise it creates the
     * presenter once and requests replies. Its callback ignores the list it receives, and
     * changeData reads the static field instead.
     */
    private void getFeedBackFromService(){
        if (AppConstant.StaticVariable.serviceFeedBackDatas != null) {
            changeData();
            return;
        }
        if(feedBackReplyPresenter ==null){
            feedBackReplyPresenter =new FeedBackReplyPresenter(new IFeedBackReply() {
                @Override
                public void getFeedBackResult(List<com.lu.feedback.bean.FeedBackBean> beans) {
                    changeData();
                }
            },FeedBackFragment.this);
        }
        feedBackReplyPresenter.getFeedBackReply();
    }

    private void changeData(){
        // When the hot flag is set, auto fetching is switched off. The flag is cleared either way,
        // so this happens at most once per time the flag is set.
        if (AppConstant.StaticVariable.isShowFeedBacKHot) {
            setAutoGetFeedBack(false);
        }
        AppConstant.StaticVariable.isShowFeedBacKHot = false;

        // A loaded list is written to the cache; with no list, the cached copy is read back. A
        // fresh server result therefore replaces the stored history, and offline opens show the
        // last saved one.
        if (AppConstant.StaticVariable.serviceFeedBackDatas != null) {
            SharedPreferenceUtils_Pref.putDataList(getContext(), CHAT_TAG,AppConstant.StaticVariable.serviceFeedBackDatas);
        } else {
            AppConstant.StaticVariable.serviceFeedBackDatas = SharedPreferenceUtils_Pref.getDataList(getContext(), CHAT_TAG, com.lu.feedback.bean.FeedBackBean.class);
        }

        // Each record adds the user's message and then, without a reply, a canned hint chosen as
        // in addFeedBackAutoReply, or with a reply, the reply bubble. A record with an empty
        // message but a reply adds only the reply.
        if (AppConstant.StaticVariable.serviceFeedBackDatas != null) {
            for (com.lu.feedback.bean.FeedBackBean data : AppConstant.StaticVariable.serviceFeedBackDatas) {
                String requestContent = data.getFeedback_content();
                String contentTag = data.getFeed_back_tag();
                String replyContent = data.getReply_content();
                if (!TextUtils.isEmpty(requestContent)) {
                    adapter.add(createSenderBean(requestContent, contentTag));
                    //如果已有回复，那么不展示开会员等的逻辑
                    if (TextUtils.isEmpty(replyContent)) {
                        //没有回复，展示开会员等的信息
                        if (isAddOpenVip(requestContent)) {
                            adapter.add(addOpenVIPItem(), false);
                        } else if (isAddSetLocation(requestContent) || isAddSetLocation(contentTag)) {
                            adapter.add(addOpenLocationItem(), false);
                        } else if (isAddCityManager(requestContent)) {
                            adapter.add(addOpenCityManagerItem(), false);
                        }
                    }
                }
                if (!TextUtils.isEmpty(replyContent)) {
                    adapter.add(createReceiverBean(replyContent, 0), false);
                }
            }
            // Scrolls to the last item before one notifyDataChanged covers all the items added
            // with false above.
            recyclerView.get().scrollToPosition(adapter.getData().size() - 1);
            adapter.notifyDataChanged();
        }
    }


    /**
     * Clears and nulls the shared static list so the next screen instance fetches or reads the
     * cache again rather than reusing this one's data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AppConstant.StaticVariable.serviceFeedBackDatas!=null){
            AppConstant.StaticVariable.serviceFeedBackDatas.clear();
        }
        AppConstant.StaticVariable.serviceFeedBackDatas =null;
    }

    /**
     * Keeps a single tag selected. A click with nothing selected selects, a click on the current
     * tag deselects, and a click on another tag moves the selection. Repeat clicks are ignored.
     */
    public class OnClickTagListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastDoubleClick(v))
                return;
            if (selectedTextView == null) {
                selected(v);
                selectedTextView=(TextView)v;
            } else if (selectedTextView == v) {
                unselected(v);
                selectedTextView=null;
            } else {
                unselected(selectedTextView);
                selected(v);
                selectedTextView=(TextView)v;
            }
        }

        /**
         * Selected look: a fixed blue rectangle background and the read-mode blue text colour.
         */
        private void selected(View v){
            v.setBackgroundResource(R.drawable.bg_rectangle_0099ff_8dp);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,(TextView)v);
        }

        /**
         * Restores the read-mode-dependent unselected background and colour stored by
         * changeTextSize.
         */
        private void unselected(View v){
            v.setBackgroundResource(unselectedBackgroundDrawable);
            ((TextView)v).setTextColor(unselectedTextColor);
        }
    }

    /**
     * Persisted flag, false when never saved. It is set off when a server reply arrives or the hot
     * flag is consumed, and set on when no canned hint fits. Being static, it can be read without
     * a fragment instance.
     */
    public static boolean isAutoGetFeedBack() {
        return SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "auto_get_feedback", false);
    }

    public static void setAutoGetFeedBack(boolean isFeedBack) {
        SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), "auto_get_feedback", isFeedBack);
    }

    /**
     * Page name reported for this screen.
     */
    @Override
    public String getPageName() {
        return "意见反馈Fragment界面";
    }
}
