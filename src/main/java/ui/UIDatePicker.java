/*
 * Presents year, month and day wheels inside a Dialog pinned to the bottom of the screen. Each
 * wheel position is an index: year minus 1949 over 1949 to 2100, month minus 1, and day minus 1 on
 * a day wheel that setDayNumc rebuilds for the month and leap year. When a scroll finishes, the
 * wheel items joined with hyphens go to the title or, in range mode, to the selected left or right
 * label; tapping a label whose text holds slashes moves the wheels back to that date. init builds
 * the dialog and wheels, and show must be called to display them.
 */
package ui;

import adapter.NumericWheelAdapter;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import listener.OnPickerSelectListener;

public class UIDatePicker extends LinearLayout implements View.OnTouchListener, WheelView.OnPickerScrollListener {

    WheelView yearView;
    WheelView monthView;
    private WheelView dayView;
    private Button leftButton;
    private Button rightButton;
    private TextView leftTitleButton;
    private TextView rightTitleButton;
    private RelativeLayout titleLayout;
    private SimpleDateFormat df;
    private Calendar ctime;
    TextView titleView;
    private Context _context;
    private Date date;
    /**
     * Decides in setDayWheel whether the rebuilt day wheel keeps its clamped position or jumps to
     * the day of the date taken in init.
     */
    boolean isDayChanged = false;
    private boolean leftTitleButtonIsSelect = true;
    private static int gregorianCutoverYear = 1582;

    public UIDatePicker(Context context) {
        super(context);
        _context = context;
        init();
    }

    public UIDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    private void init() {
        // Created before the layout is inflated; this view only becomes the dialog's content in
        // show.
        dialog = new Dialog(_context, R.style.FullHeightDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater factory = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.uidatepicker, this);
        yearView = (WheelView) findViewById(R.id.year);
        yearView.addScrollingListener(this);
        monthView = (WheelView) findViewById(R.id.month);
        monthView.addScrollingListener(this);
        dayView = (WheelView) findViewById(R.id.day);
        dayView.addScrollingListener(this);
        leftButton = (Button) findViewById(R.id.leftButtonForDatePicker);
        rightButton = (Button) findViewById(R.id.rightButtonForDatePicker);
        leftTitleButton = (TextView) findViewById(R.id.leftButtonForDatePickerTitle);
        rightTitleButton = (TextView) findViewById(R.id.rightButtonForDatePickerTitle);
        rightButton.setText("确定");
        rightButton.setOnClickListener(new ConfirmClickListener(this));
        leftButton.setText("取消");
        leftButton.setOnClickListener(new CancelClickListener(this));
        titleView = (TextView) findViewById(R.id.datePickerTitleView);
        titleLayout = (RelativeLayout) findViewById(R.id.titleViewLineForDatePicker);
        // The current time is captured once: its year, month and day seed the wheels, and its day
        // is reused whenever setDayWheel runs with isDayChanged false.
        ctime = Calendar.getInstance();
        date = ctime.getTime();
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(1949, 2100);
        df = new SimpleDateFormat("yyyy", Locale.getDefault());
        yearView.setAdapter(yearAdapter);
        yearView.setLabel("年");
        // The index is the year minus 1949, so a current year of 2000 selects index 51.
        yearView.setCurrentItem(Integer.parseInt(df.format(date)) - 1949);
        monthView.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthView.setLabel("月");
        monthView.setCyclic(true);
        df = new SimpleDateFormat("MM", Locale.getDefault());
        monthView.setCurrentItem(Integer.parseInt(df.format(date)) - 1);
        dayView.setLabel("日");
        dayView.setCyclic(true);
        // Runs after the year and month wheels are positioned because it reads their current items
        // to size the day wheel.
        setDayNumc(Integer.parseInt(yearView.getAdapter().getItem(yearView.getCurrentItem())),
                Integer.parseInt(monthView.getAdapter().getItem(monthView.getCurrentItem())));
        // The changing listeners are attached only after the initial positions are set, so those
        // setCurrentItem calls reach none of them.
        yearView.addChangingListener(new YearChangingListener(this));
        monthView.addChangingListener(new MonthChangingListener(this));
        dayView.addChangingListener(new DayChangingListener(this));
        if (dialog != null) {
            titleView.setText(getSelectDate());
        }
    }

    /**
     * Years from gregorianCutoverYear on follow the Gregorian rule and earlier ones the
     * every-fourth-year rule: 1900 is not leap, 2000 is, and 1500 is.
     */
    private boolean isLeapYear(int year) {
        boolean isLeap = true;
        if (year >= gregorianCutoverYear) {
            if (year % 4 != 0) {
                isLeap = false;
            } else if ((year % 100 == 0) && (year % 400 != 0)) {
                isLeap = false;
            }
        } else if (year % 4 != 0) {
            isLeap = false;
        }
        return isLeap;
    }

    private void setButton(Button button, String text, int unused,
            android.view.View.OnClickListener listener) {
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);

    }

    /**
     * year is the year and month the month, 1 to 12. Any other month leaves the day wheel
     * unchanged.
     */
    final void setDayNumc(int year, int month) {
        switch (month) {
        default:
            break;
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            setDayWheel(31, isLeapYear(year));
            break;
        case 2:
            setDayWheel(28, isLeapYear(year));
            break;
        case 4:
        case 6:
        case 9:
        case 11:
            setDayWheel(30, isLeapYear(year));
        }
    }

    private void setDayWheel(int dayCount, boolean isLeap) {
        // February gains a day in leap years; only February passes 28, so no other month is
        // affected.
        if ((isLeap) && (dayCount == 28)) {
            dayCount++;
        }
        int dayIndex;

        // The old index is read before the adapter is replaced and clamped to the new length:
        // index 30 (day 31) moving to a 30-day month becomes 29.
        if (dayView.getCurrentItem() > dayCount - 1) {
            dayIndex = dayCount - 1;
        } else {
            dayIndex = dayView.getCurrentItem();
        }
        dayView.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));

        df = new SimpleDateFormat("dd", Locale.getDefault());
        if (isDayChanged) {
            // Reads the clamped item back and subtracts 1; the items start at 1, so this selects
            // the clamped index itself.
            dayView.setCurrentItem(Integer.parseInt(dayView.getAdapter().getItem(dayIndex)) - 1);
        } else {
            // Otherwise the day of the date captured in init is selected, formatted with dd and
            // turned into an index.
            dayView.setCurrentItem(Integer.parseInt(df.format(date)) - 1);
        }
    }
    
    public void close(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public String getLeftTime() {
        if (leftTitleButton != null)
            return (String) leftTitleButton.getText();
        return null;
    }

    public String getRightTime() {
        if (rightTitleButton != null)
            return (String) rightTitleButton.getText();
        return null;
    }

    public String getSelectDate() {
        StringBuilder builder = new StringBuilder();
        // Joins the adapter items at each wheel's position with hyphens; the same string fills the
        // title and labels in onScrollingFinished and setTimeTitleView.
        builder.append(yearView.getAdapter().getItem(yearView.getCurrentItem()))
                .append("-")
                .append(monthView.getAdapter().getItem(monthView.getCurrentItem()))
                .append("-")
                .append(dayView.getAdapter().getItem(dayView.getCurrentItem()));
        return builder.toString();
    }

    public String getTitleTime() {
        if ((leftTitleButton != null) && (rightTitleButton != null)) {
            return (leftTitleButton.getText() + "-" + rightTitleButton.getText());
        } else {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layouts are looked up on every measure pass, and the relative layout gets the linear
        // layout's measured height plus 10 pixels through one reused LayoutParams.
        this.uidatepicker_wheelLinearLayout = ((LinearLayout) findViewById(R.id.uidatepicker_wheelLinearLayout));
        this.uidatepicker_wheelRelativeLayout = ((RelativeLayout) findViewById(R.id.uidatepicker_wheelRelativeLayout));
        if (layoutParams == null) {
            this.layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.uidatepicker_wheelLinearLayout.getMeasuredHeight() + 10);
        }
        this.layoutParams.height = (this.uidatepicker_wheelLinearLayout.getMeasuredHeight() + 10);
        this.uidatepicker_wheelRelativeLayout.setLayoutParams(this.layoutParams);
    }

    String preLeftTime;
    String preRightTime;

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The flag starts true, so until the right label is tapped each finished scroll rewrites
        // both the title and the left label; after that only the right label changes.
        if (leftTitleButtonIsSelect) {
            titleView.setText(getSelectDate());
            leftTitleButton.setText(getSelectDate());
        } else {
            rightTitleButton.setText(getSelectDate());
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    public boolean onTouch(View view, MotionEvent event) {
        String timePicker = null;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if ((TextView) view == leftTitleButton) {
                timePicker = getLeftTime();
                leftTitleButtonIsSelect = true;
            }
            if ((TextView) view == rightTitleButton) {
                timePicker = getRightTime();
                leftTitleButtonIsSelect = false;
            }
            // Labels written by setLeftRightTime use slashes and pass; labels refilled from
            // getSelectDate use hyphens, so the event is declined and the wheels stay where they
            // are.
            if ((timePicker == null) || !timePicker.contains("/")) {
                return false;
            }
            // parseInt accepts the zero padding, so "03" gives 3, which setWheelDate turns into
            // index 2.
            String[] date = timePicker.split("/");
            setWheelDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                    Integer.parseInt(date[2]));
        }
        return true;
    }

    public void setLeftButton(String text,
            int unused, android.view.View.OnClickListener listener) {
        setButton(leftButton, text, unused, listener);
    }

    public void setLeftRightTime(int leftYear, int leftMonth, int leftDay, int rightYear,
            int rightMonth, int rightDay) {
        setWheelDate(leftYear, leftMonth, leftDay);
        // Months and days below 10 gain a leading zero, so 3 becomes "03" while 11 stays as it is;
        // only the left date moves the wheels.
        leftTitleButton.setText(leftYear + "/"
                + ((leftMonth < 10) ? "0" + leftMonth : leftMonth) + "/"
                + ((leftDay < 10) ? "0" + leftDay : leftDay));
        rightTitleButton.setText(rightYear + "/"
                + ((rightMonth < 10) ? "0" + rightMonth : rightMonth) + "/"
                + ((rightDay < 10) ? "0" + rightDay : rightDay));
    }

    private int tag;
    private LinearLayout uidatepicker_wheelLinearLayout;
    private RelativeLayout uidatepicker_wheelRelativeLayout;
    private LinearLayout.LayoutParams layoutParams;
    OnPickerSelectListener onPickerSelectListener;
    Dialog dialog;
    private WindowManager.LayoutParams lp;
    private Window mWindow;

    public void setOnPickerSelectListener(OnPickerSelectListener listener) {
        // A null listener is ignored, so a listener once set cannot be cleared this way.
        if (listener != null) {
            this.onPickerSelectListener = listener;
        }
    }

    public void setRightButton(String text, int unused,
            android.view.View.OnClickListener listener) {
        setButton(rightButton, text, unused, listener);
    }

    /**
     * Overloads View.setTag(Object) with an int and keeps the value in the private tag field, so
     * View.getTag does not return it.
     */
    public void setTag(int newTag) {
        this.tag = newTag;
    }

    /**
     * Turns on range mode: both labels start as the current selection and become touch targets for
     * onTouch, with the left one selected; false changes nothing.
     */
    public void setTimeTitleView(boolean showTimeTitles) {
        if (showTimeTitles) {
            ((Button) titleView).setText("—");
            leftTitleButtonIsSelect = true;
            leftTitleButton.setOnTouchListener(this);
            rightTitleButton.setOnTouchListener(this);

            preLeftTime = getSelectDate();
            leftTitleButton.setText(getSelectDate());

            preRightTime = getSelectDate();
            rightTitleButton.setText(getSelectDate());

            leftTitleButton.setTextSize(8.0f);
            rightTitleButton.setTextSize(8.0f);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setWheelDate(int year, int month, int day) {
        // Wheel indices mirror the adapters: year 2000 gives 51, month 1 gives 0 and day 1 gives
        // 0.
        yearView.setCurrentItem(year - 1949);
        monthView.setCurrentItem(month - 1);
        dayView.setCurrentItem(day - 1);
    }

    public void show() {
        mWindow = dialog.getWindow();
        lp = mWindow.getAttributes();
        // The attributes are edited in place and applied through onWindowAttributesChanged, so the
        // dialog is pinned to the bottom at full width before this view becomes its content.
        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setContentView(this);
        dialog.show();

    }

}
