/*
 * Runs the screen for booking a remote consultation. It has a text-consultation pane, where the
 * choices come from drop-down popups, and a video-consultation pane with a date picker,
 * hospital/department/doctor-level filter overlays and a paged doctor list. loadData sends six
 * requests one after another without waiting, and the replies come back through the NetCallback
 * methods. onJsonSuccess dispatches on the UrlType to fill the matching list field and adapter,
 * while onRequestSuccess and onRequestError report replies that did not succeed. The video doctor
 * list is requested from the date-range branch, after selectDate is set. In the text pane, Next
 * checks the chosen labels and opens the payment-type dialog, and a successful balance reply opens
 * the next activity with the choices in a Bundle.
 */
package com.welsaro.user.ui.remoteclinics;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.adapter3.DivisionAdapter;
import com.welsaro.user.adapter3.DoctorLevelAdapter;
import com.welsaro.user.adapter3.HospitalAdapter;
import com.welsaro.user.adapter.doctor.DoctorAdapter;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.callback.NetCallback;
import com.welsaro.user.net.ServerRequest;
import com.welsaro.user.net.UrlType;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextUpdateBaseActivity;
import com.welsaro.user.ui.remoteclinics.textclinic.RemoteClinicTextUploadInfoActivity;
import com.welsaro.user.view.DialogUtil;
import com.welsaro.user.view.SelectPopupWindow;
import com.welsaro.user.view.ToastUtil;
import com.welsaro.user.view.pickerview.TimePopupWindow;
import com.welsaro.user.view.xListView.XListView;
import com.welsaro.user.vo.DivisionVo;
import com.welsaro.user.vo.DoctorLevelVo;
import com.welsaro.user.vo.DoctorVo;
import com.welsaro.user.vo.HospitalVo;
import com.wscnydx.ActivityNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 远程问诊（图文、视屏）预约支付
 */
public class RemoteClinicOrderActivity extends BaseActivity implements NetCallback, XListView.XListViewListener {

    // ================================顶部滑动标签================================
    private LinearLayout textClinicLayout; // 图文问诊预约部分布局【可滑动】
    /**
     * Text and video buttons of the tab bar inside the text pane; onClick treats them exactly like
     * the pair inside the video pane, so either bar can switch panes.
     */
    private RelativeLayout textTabLayout; // 图文标签选中部分布局【可点击】
    private LinearLayout videoTabLayout; // 视屏标签选中部分布局【可点击】

    /**
     * Video-pane counterpart of textClinicLayout; onClick keeps exactly one of the two visible,
     * together with textClinicTabLayout or videoClinicLayout.
     */
    private LinearLayout videoShowLayout; // 视屏问诊预约部分布局【可滑动】
    private LinearLayout videoTextTabLayout; // 图文标签选中部分布局【可点击】
    private RelativeLayout videoVideoTabLayout; // 视屏标签选中部分布局【可点击】
    //================================顶部滑动标签================================

    //================================图文问诊部分================================
    private LinearLayout textClinicTabLayout; // 图文问诊布局
    //================================图文问诊部分================================

    private RelativeLayout selectHospitalLayout; // 选择医院布局
    /**
     * These labels also act as selection state: isSelectionComplete compares the department and
     * doctor-level texts with their placeholder strings instead of looking at the selected fields.
     */
    TextView textSelectHospital; // 选择医院名称
    private RelativeLayout selectDepartmentLayout; // 选择科室布局
    TextView textSelectedDept; // 选择科室名称
    private RelativeLayout doctorLevelLayout;// 选择医生级别布局
    TextView textSelectedDoctorLevel;// 选择的医生级别
    private TextView textNext;// 下一步
    /**
     * Rebuilt on each tap of a text-pane selector from that selector's list, and given handler so
     * a pick comes back as a message.
     */
    private SelectPopupWindow dropDownPopup;// 可选择下拉选项
    private int screenWidth;
    private int screenHeight;
    private int popupWidth;
    private int popupHeight;
    /**
     * Read by loadBalance, which dereferences selectedDoctorLevel and selectedDivision, and by the
     * doctor-level tap, which refuses to open the popup while selectedDivision is null.
     */
    HospitalVo selectedHospital;
    DivisionVo selectedDivision;
    DoctorLevelVo selectedDoctorLevel;
    /**
     * Text-pane option lists; the reply handlers swap in a new list only when the server returns
     * at least one entry, so an empty or missing array keeps what was loaded before.
     */
    List<HospitalVo> hospitalList = new ArrayList<>(); // 图文问诊医院列表
    /**
     * hospitalId, divisionId and doctorLevel are put into the Bundle for the next activity when
     * the balance check succeeds.
     */
    String hospitalId = ""; // 医院id
    List<DivisionVo> divisionList = new ArrayList<>(); // 图文问诊科室列表
    String divisionId = ""; // 科室id
    List<DoctorLevelVo> doctorLevelList = new ArrayList<>(); // 图文问诊医生级别列表
    String doctorLevel = ""; // 医生级别
    /**
     * Matched against ACCOUNT_BALANCE and PRIVILEGE_CODE in the balance branch of onJsonSuccess to
     * choose the pay extra; any other value leaves that extra out.
     */
    String payType = ""; // 支付方式

    //================================视屏问诊预约部分================================
    private LinearLayout videoClinicLayout; // 视屏问诊布局
    /**
     * Tapping dateLayout opens timePopup; textYearMonth and textDay show the start date split into
     * yyyy/MM/ and dd.
     */
    private RelativeLayout dateLayout; // 日期布局
    TextView textYearMonth; // 年月文本
    TextView textDay; // 日文本
    //==============================================================================
    private RelativeLayout hospitalLayout; // 医院布局
    /**
     * Each text and icon pair is recolored by setTabState and resetTabs: #11a0ee with
     * remoteclinic_select_true when selected, #333333 with remoteclinic_select_false otherwise.
     */
    TextView textVcHospital; // 医院文本
    private ImageView iconVcHospital; // 医院图标
    //==============================================================================
    private RelativeLayout departmentLayout; // 科室布局
    TextView textVcDepartment; // 科室文本
    private ImageView iconVcDepartment; // 科室图标
    //==============================================================================
    private RelativeLayout doctorLevelLayoutVc; // 医生级别布局
    TextView textVcDoctorLevel; // 医生级别文本
    private ImageView iconVcDoctorLevel; // 医生级别图标
    //==============================================================================
    private boolean hospitalTabSelected = false;
    /**
     * At most one of the three tab flags is true: setTabState sets exactly one, resetTabs clears
     * all three, and a second tap on the open tab therefore closes its overlay.
     */
    private boolean departmentTabSelected = false;
    private boolean doctorLevelTabSelected = false;
    //==============================================================================
    private XListView doctorListView; // 医生列表
    /**
     * Shown in place of doctorListView when no doctors have been gathered, after a network error,
     * or when the doctor-list request reports failure; textEmpty carries the reason.
     */
    private LinearLayout emptyLayout; // 空数据布局
    private TextView textEmpty; // 空数据文本
    /**
     * Each overlay layout holds a list and its background; a tap on the background reaches onClick
     * and closes the overlay.
     */
    private LinearLayout hospitalListLayout; // 点击后的医院列表及背景布局
    private ListView hospitalListView;// 医院列表
    /**
     * Adapters for the video overlays, created on the first matching reply in onJsonSuccess and
     * reused afterwards through their setters.
     */
    private HospitalAdapter hospitalAdapter;
    private LinearLayout departmentListLayout;// 点击后的科室列表及背景布局
    private ListView departmentListView;// 科室列表
    private DivisionAdapter divisionAdapter;
    private LinearLayout doctorLevelListLayout;// 点击后的医生级别列表及背景布局
    private ListView doctorLevelListView;// 医生级别列表
    private DoctorLevelAdapter doctorLevelAdapter;
    //==============================================================================
    List<HospitalVo> hospitalListVc = new ArrayList<>(); // 医院列表
    /**
     * Video filter values sent by loadDoctors; loadData also passes the hospital and department
     * values to loadVideoDepartments and loadDoctorLevels, and the list reply handlers do not
     * change them.
     */
    String hospitalIdVc = ""; // 医院id
    List<DivisionVo> divisionListVc = new ArrayList<>(); // 科室列表
    String departmentIdVc = ""; // 科室id
    List<DoctorLevelVo> doctorLevelListVc = new ArrayList<>(); // 医生级别列表
    String doctorLevelVc = ""; // 医生级别编码
    private String savedHospitalId = "";
    private String savedHospitalName = "";
    //==============================================================================
    TimePopupWindow timePopup;// 时间选择对话框
    /**
     * selectDate is kept as yyyy/MM/dd and turned back into yyyy-MM-dd by loadDoctors; startDate
     * and endDate keep the server's yyyy-MM-dd strings, which dateFormat parses.
     */
    String selectDate = ""; // 选择的日期
    String startDate = ""; // 开始日期
    String endDate = ""; // 结束日期
    //==============================================================================
    int pageNumber = 1; // 当前页数
    boolean hasMore = true; // 是否有更多数据
    private boolean refreshing = false; // 加载更多控制
    /**
     * When this equals "refresh", a doctor-list reply marks the refresh as done by clearing
     * refreshing.
     */
    String refreshMode = ""; // 刷新模式（refresh:刷新）
    /**
     * Gathers doctors across pages: replies append with addAll, and the adapter is pointed at this
     * list.
     */
    List<DoctorVo> doctorList = new ArrayList<DoctorVo>(); // 医生列表
    private DoctorAdapter doctorAdapter;
    //==============================================================================
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 自定义消息处理器
    Handler handler = new Handler(new SelectionMessageHandler(this));
    /**
     * Runs the delayed refresh and load-more runnables; it is created in initData, so the pull
     * callbacks depend on initData having run.
     */
    private Handler uiHandler;

    /**
     * Inflates the layout that bindViews searches with findViewById, and creates uiHandler on the
     * current thread's Looper.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_remoteclinic_order);

		/* 自定义 handle 处理UI */
        uiHandler = new Handler();
    }

    /**
     * Resolves the views from the inflated layout and builds the year-month-day TimePopupWindow;
     * the rows, icons and overlays found here are what setListeners, setTabState and resetTabs
     * work on.
     */
    @Override
    protected void bindViews() {

        textClinicLayout = (LinearLayout) findViewById(R.id.ll_rcoTextShow);
        textTabLayout = (RelativeLayout) findViewById(R.id.rl_rcoTSText);
        videoTabLayout = (LinearLayout) findViewById(R.id.ll_rcoTSVideo);

        videoShowLayout = (LinearLayout) findViewById(R.id.ll_rcoVideoShow);

        videoTextTabLayout = (LinearLayout) findViewById(R.id.ll_rcoVSText);
        videoVideoTabLayout = (RelativeLayout) findViewById(R.id.rl_rcoVSVideo);

        textClinicTabLayout = (LinearLayout) findViewById(R.id.ll_rcoTextClinic);
        selectHospitalLayout = (RelativeLayout) findViewById(R.id.rl_rcotSelectHospital);
        textSelectHospital = (TextView) findViewById(R.id.tv_rcotSelectHospital);

        selectDepartmentLayout = (RelativeLayout) findViewById(R.id.rl_rcotSelectDepartment);
        textSelectedDept = (TextView) findViewById(R.id.tv_rcotSelectDepartment);
        doctorLevelLayout = (RelativeLayout) findViewById(R.id.rl_rcotSelectDoctorLevel);
        textSelectedDoctorLevel = (TextView) findViewById(R.id.tv_rcotSelectDoctorLevel);

        textNext = (TextView) findViewById(R.id.tv_rcotNext);

        videoClinicLayout = (LinearLayout) findViewById(R.id.ll_rcoVideoClinic);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_rcovcDate);
        textYearMonth = (TextView) findViewById(R.id.tv_rcovcYearMonth);
        textDay = (TextView) findViewById(R.id.tv_rcovcDay);

        // 设置时间选择弹窗为 年-月-日样式
        timePopup = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        //=====================================================
        hospitalLayout = (RelativeLayout) findViewById(R.id.rl_rcovcHospital);
        textVcHospital = (TextView) findViewById(R.id.tv_rcovcHospital);
        iconVcHospital = (ImageView) findViewById(R.id.iv_rcovcHospital);
        //=====================================================
        departmentLayout = (RelativeLayout) findViewById(R.id.rl_rcovcDepartment);
        textVcDepartment = (TextView) findViewById(R.id.tv_rcovcDepartment);
        iconVcDepartment = (ImageView) findViewById(R.id.iv_rcovcDepartment);
        //=====================================================
        doctorLevelLayoutVc = (RelativeLayout) findViewById(R.id.rl_rcovcDoctorLvevl);
        textVcDoctorLevel = (TextView) findViewById(R.id.tv_rcovcDoctorLvevl);
        iconVcDoctorLevel = (ImageView) findViewById(R.id.iv_rcovcDoctorLvevl);
        //=====================================================
        doctorListView = (XListView) findViewById(R.id.rco_DoctorList);

        emptyLayout = (LinearLayout) findViewById(R.id.layout_doctorNotData);
        textEmpty = (TextView) findViewById(R.id.tv_notData);
        // Default empty-list text; onRequestSuccess and onRequestError overwrite it with a failure
        // message.
        textEmpty.setText("当前没有查询到医生...");

        hospitalListLayout = (LinearLayout) findViewById(R.id.ll_rcovcHospitalList);
        hospitalListView = (ListView) findViewById(R.id.lv_rcovcHospital);
        departmentListLayout = (LinearLayout) findViewById(R.id.ll_rcovcDepartmentList);
        departmentListView = (ListView) findViewById(R.id.lv_rcovcDepartment);
        doctorLevelListLayout = (LinearLayout) findViewById(R.id.ll_rcovcDoctorLvevlList);
        doctorLevelListView = (ListView) findViewById(R.id.lv_rcovcDoctorLvevl);

    }

    /**
     * Posts an empty form for the text-pane hospitals; the reply lands in onJsonSuccess under
     * textOutPatient_hospitalSelect, or in onRequestSuccess as a toast showing the server message
     * and code.
     */
    public void loadTextHospitals() {
        Map<String, String> params = new HashMap<String, String>();
        ServerRequest.postForm(params, UrlType.textOutPatient_hospitalSelect, this, null);
    }

    /**
     * Sends the clickable rows and overlay backgrounds to onClick, which switches on the view id;
     * the lists get item listeners built with this activity, and the doctor list reports pulls to
     * onRefresh and onLoadMore.
     */
    @Override
    protected void setListeners() {

        // 顶部滑动标签栏
        textTabLayout.setOnClickListener(this);
        videoTabLayout.setOnClickListener(this);
        videoTextTabLayout.setOnClickListener(this);
        videoVideoTabLayout.setOnClickListener(this);
        //=========================================
        /*图文问诊*/
        // 选择医院
        selectHospitalLayout.setOnClickListener(this);
        // 选择科室
        selectDepartmentLayout.setOnClickListener(this);
        // 选择医生等级
        doctorLevelLayout.setOnClickListener(this);
        // 下一步
        textNext.setOnClickListener(this);

        /*视屏问诊*/
        // 选择日期
        dateLayout.setOnClickListener(this);
        // 选择医院
        hospitalLayout.setOnClickListener(this);
        // 选择科室
        departmentLayout.setOnClickListener(this);
        // 选择医生级别
        doctorLevelLayoutVc.setOnClickListener(this);
        // 点击屏幕其他区域移除弹窗
        hospitalListLayout.setOnClickListener(this);
        departmentListLayout.setOnClickListener(this);
        doctorLevelListLayout.setOnClickListener(this);
        // 列表条目 单击事件
        hospitalListView.setOnItemClickListener(new HospitalItemClickListener(this));
        departmentListView.setOnItemClickListener(new DivisionItemClickListener(this));
        doctorLevelListView.setOnItemClickListener(new DoctorLevelItemClickListener(this));
        // 医生列表
        doctorListView.setXListViewListener(this);
        doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));
    }

    /**
     * Replies can arrive in any order, and loadDoctors reads selectDate, which is why the doctor
     * list is not requested here but from the date-range branch of onJsonSuccess.
     */
    @Override
    protected void loadData() {

        // onRequestFinish dismisses this dialog, so whichever of the requests below ends first closes
        // it.
        DialogUtil.showLoadingDialog(this, "正在加载...", false);

        // 加载图文问诊的科室列表
        loadTextDepartments("");

        // 加载图文问诊的医院列表
        loadTextHospitals();

        // 加载视频问诊的日期范围
        loadDateRange();

        // 加载视屏问诊的医院列表
        loadVideoHospitals();

        // 加在视屏问诊的科室列表
        loadVideoDepartments(hospitalIdVc);

        // 加载视屏问诊的医生级别列表
        loadDoctorLevels(hospitalIdVc, departmentIdVc);
    }

    @Override
    protected void afterRestart() {}

    @Override
    protected void afterStart() {}

    @Override
    protected void afterResume() {

        setTitle(com.welsaro.user.R.string.select_clinic_type);

    }

    @Override
    protected void afterPause() {

    }

    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {
        // Activity销毁时，关闭handler，清除message消息队列，避免 内存泄露
        handler.removeCallbacksAndMessages(null);
        // Also drops pending RefreshRunnable and LoadMoreRunnable posts, which hold a reference to
        // this activity.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 描述：点击视屏问诊的筛选标签
     */
    private void setTabState(int type) {

        // Types 1, 2 and 3 select hospital, department and doctor level, showing only that
        // overlay; any other value changes nothing. For example, setTabState(2) turns the
        // department text #11a0ee with the selected icon, greys the other two with #333333 and
        // shows departmentListLayout alone.
        switch (type) {
            case 1: // 医院
                hospitalTabSelected = true;
                departmentTabSelected = false;
                doctorLevelTabSelected = false;
                textVcHospital.setTextColor(Color.parseColor("#11a0ee"));
                iconVcHospital.setBackgroundResource(R.drawable.remoteclinic_select_true);
                textVcDepartment.setTextColor(Color.parseColor("#333333"));
                iconVcDepartment.setBackgroundResource(R.drawable.remoteclinic_select_false);
                textVcDoctorLevel.setTextColor(Color.parseColor("#333333"));
                iconVcDoctorLevel.setBackgroundResource(R.drawable.remoteclinic_select_false);
                hospitalListLayout.setVisibility(View.VISIBLE);
                departmentListLayout.setVisibility(View.GONE);
                doctorLevelListLayout.setVisibility(View.GONE);
                break;
            case 2: // 科室
                hospitalTabSelected = false;
                departmentTabSelected = true;
                doctorLevelTabSelected = false;
                textVcHospital.setTextColor(Color.parseColor("#333333"));
                iconVcHospital.setBackgroundResource(R.drawable.remoteclinic_select_false);
                textVcDepartment.setTextColor(Color.parseColor("#11a0ee"));
                iconVcDepartment.setBackgroundResource(R.drawable.remoteclinic_select_true);
                textVcDoctorLevel.setTextColor(Color.parseColor("#333333"));
                iconVcDoctorLevel.setBackgroundResource(R.drawable.remoteclinic_select_false);
                hospitalListLayout.setVisibility(View.GONE);
                departmentListLayout.setVisibility(View.VISIBLE);
                doctorLevelListLayout.setVisibility(View.GONE);
                break;
            case 3: // 医生级别
                hospitalTabSelected = false;
                departmentTabSelected = false;
                doctorLevelTabSelected = true;
                textVcHospital.setTextColor(Color.parseColor("#333333"));
                iconVcHospital.setBackgroundResource(R.drawable.remoteclinic_select_false);
                textVcDepartment.setTextColor(Color.parseColor("#333333"));
                iconVcDepartment.setBackgroundResource(R.drawable.remoteclinic_select_false);
                textVcDoctorLevel.setTextColor(Color.parseColor("#11a0ee"));
                iconVcDoctorLevel.setBackgroundResource(R.drawable.remoteclinic_select_true);
                hospitalListLayout.setVisibility(View.GONE);
                departmentListLayout.setVisibility(View.GONE);
                doctorLevelListLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 描述：重置标签和列表
     */
    final void resetTabs() {

        // Puts all three tabs back to the grey unselected look and hides the overlays, then clears
        // the flags so the next tap on any tab opens it.
        textVcHospital.setTextColor(Color.parseColor("#333333"));
        iconVcHospital.setBackgroundResource(R.drawable.remoteclinic_select_false);
        textVcDepartment.setTextColor(Color.parseColor("#333333"));
        iconVcDepartment.setBackgroundResource(R.drawable.remoteclinic_select_false);
        textVcDoctorLevel.setTextColor(Color.parseColor("#333333"));
        iconVcDoctorLevel.setBackgroundResource(R.drawable.remoteclinic_select_false);
        hospitalListLayout.setVisibility(View.GONE);
        departmentListLayout.setVisibility(View.GONE);
        doctorLevelListLayout.setVisibility(View.GONE);

        hospitalTabSelected = false;
        departmentTabSelected = false;
        doctorLevelTabSelected = false;
    }

    /**
     * @param v 可被点击的 View
     *          描述：点击事件调用
     */
    @Override
    public void onClick(View v) {

        // The superclass handler runs first for every click; the switch below acts on this
        // screen's ids and ignores the rest.
        super.onClick(v);

        switch (v.getId()) {
            // Both tab bars toggle the same four layouts: the text cases show textClinicLayout and
            // textClinicTabLayout and hide the video pair, and the video cases do the opposite.
            case R.id.rl_rcoTSText: // 图文标签
                textClinicLayout.setVisibility(View.VISIBLE);
                videoShowLayout.setVisibility(View.GONE);
                textClinicTabLayout.setVisibility(View.VISIBLE);
                videoClinicLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_rcoTSVideo: // 视屏标签
                textClinicLayout.setVisibility(View.GONE);
                videoShowLayout.setVisibility(View.VISIBLE);
                textClinicTabLayout.setVisibility(View.GONE);
                videoClinicLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_rcoVSText: // 图文标签
                textClinicLayout.setVisibility(View.VISIBLE);
                videoShowLayout.setVisibility(View.GONE);
                textClinicTabLayout.setVisibility(View.VISIBLE);
                videoClinicLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_rcoVSVideo: // 视屏标签
                textClinicLayout.setVisibility(View.GONE);
                videoShowLayout.setVisibility(View.VISIBLE);
                textClinicTabLayout.setVisibility(View.GONE);
                videoClinicLayout.setVisibility(View.VISIBLE);
                break;

            // ===================图文问诊部分 切换tab 相关事件=====================//
            case R.id.rl_rcotSelectHospital: // 选择医院
                // With no hospitals loaded yet, the tap does nothing and, unlike the department
                // and doctor-level rows, shows no hint.
                if (hospitalList.size() > 0) { // 图文问诊医院list 获取到
                    dropDownPopup = new SelectPopupWindow(this, handler, hospitalList, "HospitalVo");
                    // 获取屏幕宽高度
                    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                    // 弹窗宽高
                    popupWidth = dropDownPopup.getWidth();
                    popupHeight = dropDownPopup.getHeight();
                    // The hospital, department and doctor-level popups all open below the
                    // department row, whichever row was tapped.
                    dropDownPopup.showAsDropDown(findViewById(R.id.rl_rcotSelectDepartment), 0, 0);
                }
                break;

            case R.id.rl_rcotSelectDepartment: // 选择科室
                if (divisionList.size() > 0) {
                    dropDownPopup = new SelectPopupWindow(this, handler, divisionList, "DivisionVo");
                    // 获取屏幕宽高
                    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                    // 弹窗宽高
                    popupWidth = dropDownPopup.getWidth();
                    popupHeight = dropDownPopup.getHeight();
                    dropDownPopup.showAsDropDown(findViewById(R.id.rl_rcotSelectDepartment), 0, 0);
                } else {
                    DialogUtil.showHintDialog(this, "门诊提示", "没有可选 门诊科室");
                }
                break;

            case R.id.rl_rcotSelectDoctorLevel: // 选择医生级别
                // Doctor levels are refused until a department is picked, then refused again if
                // the level list is still empty; this tap does not request levels itself.
                if (selectedDivision == null) {
                    DialogUtil.showHintDialog(this, "门诊提示", "请选择 门诊科室");
                } else if (doctorLevelList.size() > 0) {
                    dropDownPopup = new SelectPopupWindow(this, handler, doctorLevelList, "DoctorLevelVo");
                    // 获取屏幕宽高
                    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                    // 弹窗宽高
                    popupWidth = dropDownPopup.getWidth();
                    popupHeight = dropDownPopup.getHeight();
                    dropDownPopup.showAsDropDown(findViewById(R.id.rl_rcotSelectDepartment), 0, 0);
                } else {
                    DialogUtil.showHintDialog(this, "门诊提示", "没有可选 医生级别");
                }
                break;

            case R.id.tv_rcotNext: // 下一步
                // Passes when both the department and doctor-level labels have left their
                // placeholder text; the hospital label is not checked. The payment dialog's
                // listener is built with this activity.
                if (isSelectionComplete()) {
                    DialogUtil.showPayTypeDialog(this, new PaymentMethodListener(this), true);
                } else {
                    DialogUtil.showHintDialog(this, "门诊提示", "请选择完整的  科室  , 医生级别 信息");
                }
                break;
            // ======================视屏问诊 切换tab 和 选择事件=========================
            case R.id.rl_rcovcDate: // 选择日期
                try {
                    // The picker opens at the bottom, preset to startDate; if startDate cannot be
                    // parsed as yyyy-MM-dd, the ParseException is only printed and the picker
                    // stays closed.
                    timePopup.showAtLocation(doctorLevelLayoutVc, Gravity.BOTTOM, 0, 0, dateFormat.parse(startDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_rcovcHospital: // 医院
                // Tapping the hospital tab while its overlay is open closes it; otherwise it opens
                // and replaces whichever overlay was open. The department and doctor-level cases
                // work the same way.
                if (!hospitalTabSelected) {
                    setTabState(1);
                } else {
                    resetTabs();
                }
                break;
            case R.id.rl_rcovcDepartment: // 科室
                if (!departmentTabSelected) {
                    setTabState(2);
                } else {
                    resetTabs();
                }
                break;
            case R.id.rl_rcovcDoctorLvevl: // 医生级别
                if (!doctorLevelTabSelected) {
                    setTabState(3);
                } else {
                    resetTabs();
                }
                break;
            // Taps on an overlay's background close it, while taps on list rows go to the item
            // listeners instead.
            case R.id.ll_rcovcHospitalList: // 消失
                resetTabs();
                break;
            case R.id.ll_rcovcDepartmentList: // 消失
                resetTabs();
                break;
            case R.id.ll_rcovcDoctorLvevlList: // 消失
                resetTabs();
                break;
            default:
                break;
        }
    }

    /**
     * 图文问诊 选择项是否完整
     */
    private boolean isSelectionComplete() {

        // Compares the visible labels with their placeholder strings, so the result follows
        // whatever text the selection code writes into them.
        return !("请选择科室".equals(textSelectedDept.getText()))
                && !("请选择医生级别".equals(textSelectedDoctorLevel.getText()));
    }

    /**
     * Defers the refresh to RefreshRunnable 2000 ms later on uiHandler; afterDestroy drops it if
     * the activity is destroyed first.
     */
    @Override
    public void onRefresh() {
        uiHandler.postDelayed(new RefreshRunnable(this), 2000);
    }

    /**
     * Uses the same 2000 ms delay for the next page, through LoadMoreRunnable, which receives this
     * activity.
     */
    @Override
    public void onLoadMore() {
        uiHandler.postDelayed(new LoadMoreRunnable(this), 2000);
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators at once and labels the last
     * refresh time.
     */
    final void finishXListRefresh() {
        doctorListView.stopRefresh();
        doctorListView.stopLoadMore();
        doctorListView.setRefreshTime("刚刚");
    }

    /**
     * Dismisses the single loading dialog opened in loadData; no count of pending requests is
     * kept.
     */
    @Override
    public void onRequestFinish(UrlType actionCode, Object extra) {
        DialogUtil.dismissLoadingDialog();
    }

    // 空方法
    @Override
    public void onRequestStart(UrlType actionCode, Object extra) {}

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {}

    /**
     * Reports server replies by UrlType, showing responseString and, for the three text-pane
     * lists, the code in brackets; for example, a hospital reply with message m and code c shows
     * 医院获取m[c].
     */
    @Override
    public void onRequestSuccess(UrlType actionCode, int code, String responseString, Object extra) {

        if (UrlType.textOutPatient_hospitalSelect.equals(actionCode)) {
            ToastUtil.show(this, "医院获取" + responseString + "[" + code + "]");
        } else if (UrlType.textOutPatient_deptSelect.equals(actionCode)) {
            ToastUtil.show(this, "科室获取" + responseString + "[" + code + "]");
        } else if (UrlType.textOutPatient_doctorlevelSelect.equals(actionCode)) {
            ToastUtil.show(this, "医生等级获取" + responseString + "[" + code + "]");
        } else if (UrlType.textOutPatient_balanceSelect.equals(actionCode)) {
            // 余额不足时，选择去充值或者取消
            if (code == 100503) {
                // Code 100503 on the balance check opens a yes/no dialog whose answer goes to
                // ServiceBuyListener; other codes just show the server message.
                DialogUtil.showYesNoDialog(this, "消费提示", "您的余额已不足,是否到“购买服务”充值?", "去充值", "取消",
                        false, new ServiceBuyListener(this));
            } else {
                ToastUtil.show(this, responseString);
            }
        // This check is part of the chain above, so each failure shows a single toast.
        } else if (UrlType.other_outpatientDoctorList.equals(actionCode)) {
            // A doctor-list reply that arrives here replaces the list with the empty layout and
            // shows the server message in it.
            doctorListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            textEmpty.setText(responseString + ",加载错误!");
            ToastUtil.show(this, responseString);
        } else {
            ToastUtil.show(this, responseString);
        }
    }

    /**
     * Any failed request, including the text-pane lists, hides the doctor list and shows the empty
     * layout with a network error.
     */
    @Override
    public void onRequestError(UrlType actionCode, int responseCode, String responseString, Throwable error,
                                   Object extra) {
        ToastUtil.show(this, "网络连接异常！！！");

        doctorListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        textEmpty.setText("网络连接异常,加载错误!");
    }

    /**
     * 描述：请求返回成功后的业务逻辑处理
     */
    @Override
    public void onJsonSuccess(UrlType actionCode, String responseString, JSONObject responseData, Object extra) {

        // Each branch reads one array or set of fields from responseData; the list branches build
        // fresh VO lists with fromJson and replace the stored list only when it is non-empty.
        if (UrlType.videoOutPatient_hospitalSelect.equals(actionCode)) { // 视屏问诊医院

            //==============================================================================
            JSONArray hospitalsJson = responseData.optJSONArray("hospitals");
            // optJSONArray returns null for a missing key, so a missing array yields an empty list
            // and leaves hospitalListVc unchanged.
            List<HospitalVo> hospitals = new ArrayList<HospitalVo>();
            if (hospitalsJson != null && hospitalsJson.length() > 0) {
                for (int i = 0; i < hospitalsJson.length(); i++) {
                    HospitalVo hospital = new HospitalVo();
                    hospital.fromJson(hospitalsJson.optJSONObject(i));
                    hospitals.add(hospital);
                }
            }
            if (!hospitals.isEmpty()) {
                hospitalListVc.clear();
                hospitalListVc = hospitals;
            }
            //==============================================================================
            if (hospitalAdapter == null) {
                // The adapter is created on the first reply and later given the list through
                // setHospitals, because hospitalListVc may now refer to a different object than
                // the one the adapter was built with.
                hospitalAdapter = new HospitalAdapter(hospitalListVc, this);
                hospitalListView.setAdapter(hospitalAdapter);
            } else {
                hospitalAdapter.setHospitals(hospitalListVc);
            }

        } else if (UrlType.videoOutPatient_deptSelect.equals(actionCode)) { // 视屏问诊科室

            //==============================================================================
            JSONArray deptsJson = responseData.optJSONArray("depts");
            // Same parse-and-replace steps as the hospital branch, for the video-pane departments
            // under the depts key.
            List<DivisionVo> depts = new ArrayList<DivisionVo>();
            if (deptsJson != null && deptsJson.length() > 0) {
                for (int i = 0; i < deptsJson.length(); i++) {
                    DivisionVo dept = new DivisionVo();
                    dept.fromJson(deptsJson.optJSONObject(i));
                    depts.add(dept);
                }
            }
            if (!depts.isEmpty()) {
                divisionListVc.clear();
                divisionListVc = depts;
            }
            //==============================================================================
            if (divisionAdapter == null) {
                divisionAdapter = new DivisionAdapter(divisionListVc, this);
                departmentListView.setAdapter(divisionAdapter);
            } else {
                divisionAdapter.setDivisions(divisionListVc);
            }

        } else if (UrlType.videoOutPatient_doctorlevelSelect.equals(actionCode)) { // 视屏问诊医生等级

            //==============================================================================
            JSONArray doctorLevelsJson = responseData.optJSONArray("doctorLevelVOs");
            // Video-pane doctor levels come from the doctorLevelVOs key and are parsed and
            // replaced like the two branches above.
            List<DoctorLevelVo> doctorLevels = new ArrayList<DoctorLevelVo>();
            if (doctorLevelsJson != null && doctorLevelsJson.length() > 0) {
                for (int i = 0; i < doctorLevelsJson.length(); i++) {
                    DoctorLevelVo doctorLevel = new DoctorLevelVo();
                    doctorLevel.fromJson(doctorLevelsJson.optJSONObject(i));
                    doctorLevels.add(doctorLevel);
                }
            }
            if (!doctorLevels.isEmpty()) {
                doctorLevelListVc.clear();
                doctorLevelListVc = doctorLevels;
            }
            //==============================================================================
            if (doctorLevelAdapter == null) {
                doctorLevelAdapter = new DoctorLevelAdapter(doctorLevelListVc, this);
                doctorLevelListView.setAdapter(doctorLevelAdapter);
            } else {
                doctorLevelAdapter.setDoctorLevels(doctorLevelListVc);
            }

        } else if (UrlType.textOutPatient_hospitalSelect.equals(actionCode)) { // 图文问诊医院

            JSONArray hospitalsJson = responseData.optJSONArray("hospitals");
            // Text-pane hospitals need no adapter here, because onClick builds the popup from
            // hospitalList on each tap.
            List<HospitalVo> hospitals = new ArrayList<HospitalVo>();
            if (hospitalsJson != null && hospitalsJson.length() > 0) {
                for (int i = 0; i < hospitalsJson.length(); i++) {
                    HospitalVo hospital = new HospitalVo();
                    hospital.fromJson(hospitalsJson.optJSONObject(i));
                    hospitals.add(hospital);
                }
            }

            if (!hospitals.isEmpty()) {
                hospitalList = hospitals;
            }

        } else if (UrlType.textOutPatient_deptSelect.equals(actionCode)) { // 图文问诊科室

            JSONArray deptsJson = responseData.optJSONArray("depts");
            // Text-pane departments use the same depts key as the video branch but go into
            // divisionList.
            List<DivisionVo> depts = new ArrayList<DivisionVo>();
            if (deptsJson != null && deptsJson.length() > 0) {
                for (int i = 0; i < deptsJson.length(); i++) {
                    DivisionVo dept = new DivisionVo();
                    dept.fromJson(deptsJson.optJSONObject(i));
                    depts.add(dept);
                }
            }

            if (!depts.isEmpty()) {
                divisionList.clear();
                divisionList = depts;
            }
        } else if (UrlType.textOutPatient_doctorlevelSelect.equals(actionCode)) { // 图文问诊医生等级

            JSONArray doctorLevelsJson = responseData.optJSONArray("doctorLevelVOs");
            // Text-pane doctor levels are read from doctorLevelVOs into doctorLevelList, which
            // feeds the level popup.
            List<DoctorLevelVo> doctorLevels = new ArrayList<DoctorLevelVo>();
            if (doctorLevelsJson != null && doctorLevelsJson.length() > 0) {
                for (int i = 0; i < doctorLevelsJson.length(); i++) {
                    DoctorLevelVo doctorLevel = new DoctorLevelVo();
                    doctorLevel.fromJson(doctorLevelsJson.optJSONObject(i));
                    doctorLevels.add(doctorLevel);
                }
            }

            if (!doctorLevels.isEmpty()) {
                doctorLevelList.clear();
                doctorLevelList = doctorLevels;
            }
        } else if (UrlType.textOutPatient_balanceSelect.equals(actionCode)) { // 图文问诊余额查询成功

            //---------------------------------- 远程问诊 余额
            if ("Y".equals(MyApplication.currentUser.getOrganizingDataStatus())) {
                // When the user's organizing-data status is "Y", the upload-info screen opens; any
                // other status, including null, opens RemoteClinicTextUpdateBaseActivity with the
                // same extras.
                Bundle textBundle = new Bundle();
                // pay is payMyself for ACCOUNT_BALANCE and payOther for PRIVILEGE_CODE; any other
                // payType puts no pay extra in the Bundle.
                if ("ACCOUNT_BALANCE".equals(payType)) {
                    textBundle.putString("pay", "payMyself"); // 代表自己支付
                } else if ("PRIVILEGE_CODE".equals(payType)) {
                    textBundle.putString("pay", "payOther"); // 代表 别人支付
                }
                textBundle.putString("hospitalId", hospitalId + ""); // 医院id号
                textBundle.putString("divisionId", divisionId + ""); // 科室id号
                textBundle.putString("doctorLevel", doctorLevel); // 医生级别
                ActivityNavigator.startActivity(this, RemoteClinicTextUploadInfoActivity.class, textBundle, false);
            } else {
                Bundle tureTextBundle = new Bundle();
                if ("ACCOUNT_BALANCE".equals(payType)) {
                    tureTextBundle.putString("pay", "payMyself");
                } else if ("PRIVILEGE_CODE".equals(payType)) {
                    tureTextBundle.putString("pay", "payOther");
                }
                tureTextBundle.putString("hospitalId", hospitalId + "");
                tureTextBundle.putString("divisionId", divisionId + "");
                tureTextBundle.putString("doctorLevel", doctorLevel);
                ActivityNavigator.startActivity(this, RemoteClinicTextUpdateBaseActivity.class, tureTextBundle, false);
            }
        } else if (UrlType.videoOutPatien_daterangeSelect.equals(actionCode)) { // 视屏问诊日期

            String[] startStrs;
            String[] endStrs;

            // The split below expects yyyy-MM-dd, so that elements 0, 1 and 2 are year, month and
            // day; a value with fewer than three parts throws ArrayIndexOutOfBoundsException.
            startDate = responseData.optString("startDate");
            endDate = responseData.optString("endDate");

            startStrs = startDate.split("-");
            endStrs = endDate.split("-");

            // For a start date yyyy-MM-dd, the header shows yyyy/MM/ beside dd, and selectDate
            // becomes yyyy/MM/dd.
            textYearMonth.setText(startStrs[0] + "/" + startStrs[1] + "/");
            textDay.setText("" + startStrs[2]);
            selectDate = startStrs[0] + "/" + startStrs[1] + "/" + startStrs[2];

            try {
                // The range is passed as start year, end year, start month, end month, start day,
                // end day, and the picker is then preset to the start date.
                timePopup.setRange(Integer.parseInt(startStrs[0]), Integer.parseInt(endStrs[0]),
                        Integer.parseInt(startStrs[1]), Integer.parseInt(endStrs[1]), Integer.parseInt(startStrs[2]),
                        Integer.parseInt(endStrs[2]));
                timePopup.setTime(dateFormat.parse(startDate));
                timePopup.setOnTimeSelectListener(new DatePickedListener(this));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Called from here so that selectDate already holds the server's start date when the
            // doctor list is requested.
            loadDoctors();

        } else if (UrlType.other_outpatientDoctorList.equals(actionCode)) { // 视屏问诊医生列表

            // pageNumber is taken from the reply before the paging step below adjusts it.
            int totalPage = responseData.optInt("totalPage");
            pageNumber = responseData.optInt("pageNumber");
            JSONArray jsonArr = responseData.optJSONArray("doctors");
            List<DoctorVo> doctors = new ArrayList<DoctorVo>();
            if (jsonArr != null && jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    DoctorVo doctor = new DoctorVo();
                    doctor.fromJson(jsonArr.optJSONObject(i));
                    doctors.add(doctor);
                }
            }

            // A page counts as full at 20 items, the pageSize sent by loadDoctors. Only a full
            // page leaves pull-to-load enabled and advances pageNumber. For example, if the server
            // reports page 1 with 20 doctors, pageNumber becomes 2 and the next load asks for page
            // 2.
            if (doctors.size() >= 20) {
                doctorListView.setPullLoadEnable(true);
                hasMore = true;
                pageNumber++;
                if (doctors.size() > 0) { // 如果 加载的数据条数大于0 就把加载数据添加到 按科室获取到的医生 数据集合中
                    doctorList.addAll(doctors);
                }
            } else if (doctors.size() < 20 && doctors.size() > 0) {
                // A reply with 1 to 19 doctors is treated as the last page: load-more is turned
                // off and pageNumber stays at the server's value. With 0 doctors neither branch
                // runs, so the paging switches keep their earlier state.
                hasMore = false;
                doctorListView.setPullLoadEnable(false);
                if (doctors.size() > 0) { // 如果 加载的数据条数大于0 就把加载数据添加到 按科室获取到的医生 数据集合中
                    doctorList.addAll(doctors);
                }
            }
            // The list is shown whenever doctors have been gathered across pages so far, even when
            // this reply added none.
            if (doctorList.size() > 0) {
                if (doctorAdapter == null) {
                    doctorAdapter = new DoctorAdapter(doctorList, this);
                    doctorListView.setAdapter(doctorAdapter);
                } else {
                    doctorAdapter.setDoctors(doctorList);
                }
                doctorListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                doctorListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if ("refresh".equals(refreshMode)) { // 刷新完成
                refreshing = false;
            }
        }
    }

    /**
     * Requests the text-pane departments with an empty form; the reply fills divisionList.
     */
    public void loadTextDepartments(String hospitalId) {
        Map<String, String> params = new HashMap<String, String>();
        ServerRequest.postForm(params, UrlType.textOutPatient_deptSelect, this, null);
    }

    /**
     * Sends hospitalId and hospitalDeptId as JSON for the video-pane doctor levels; at startup,
     * loadData passes hospitalIdVc and departmentIdVc.
     */
    public void loadDoctorLevels(String hospitalId, String departmentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalId", hospitalId);
        params.put("hospitalDeptId", departmentId);
        ServerRequest.postJson(params, UrlType.videoOutPatient_doctorlevelSelect, this, null);
    }

    /**
     * Requests the video-pane departments for one hospital as JSON; the reply refreshes
     * divisionListVc and its adapter.
     */
    public void loadVideoDepartments(String hospitalId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalId", hospitalId);
        ServerRequest.postJson(params, UrlType.videoOutPatient_deptSelect, this, null);
    }

    /**
     * Requests the video-pane hospitals with an empty form; the reply fills hospitalListVc and its
     * adapter.
     */
    public void loadVideoHospitals() {
        Map<String, String> params = new HashMap<String, String>();
        ServerRequest.postForm(params, UrlType.videoOutPatient_hospitalSelect, this, null);
    }

    /**
     * Requests the video-pane date range; the reply sets the header and the picker range and then
     * calls loadDoctors.
     */
    public void loadDateRange() {
        Map<String, String> params = new HashMap<String, String>();
        ServerRequest.postForm(params, UrlType.videoOutPatien_daterangeSelect, this, null);
    }

    /**
     * Requests the text-pane doctor levels, which the textOutPatient_doctorlevelSelect branch
     * stores in doctorLevelList.
     */
    public void loadTextDoctorLevels() {
        Map<String, String> params = new HashMap<String, String>();
        ServerRequest.postForm(params, UrlType.textOutPatient_doctorlevelSelect, this, null);
    }

    /**
     * Balance check before a text consultation; selectedDoctorLevel and selectedDivision must be
     * non-null. The payType argument is sent as given, while onJsonSuccess later reads the field
     * of the same name.
     */
    public void loadBalance(String payType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.currentUser.getUserId() + "");
        params.put("doctorLevel", selectedDoctorLevel.getDoctorLevelCode());
        params.put("hospitalDepartmentsId", selectedDivision.getHospitalDepartmentsId() + "");
        params.put("payType", payType);
        ServerRequest.postJson(params, UrlType.textOutPatient_balanceSelect, this, null);
    }

    /**
     * 加载视屏问诊的医生列表（每页20条）
     */
    public void loadDoctors() {
        // Sends the video filters with the current pageNumber and a pageSize of 20, the same 20
        // the reply handler uses to decide whether more pages exist; selectDate is converted back
        // from yyyy/MM/dd to yyyy-MM-dd.
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalId", hospitalIdVc);
        params.put("hospitalDepartmentsId", departmentIdVc);
        params.put("doctorLevel", doctorLevelVc);
        params.put("pageNumber", "" + pageNumber);
        params.put("pageSize", "20");
        params.put("selectDate", selectDate.replace("/", "-"));
        ServerRequest.postJson(params, UrlType.other_outpatientDoctorList, this, null);
    }

}
