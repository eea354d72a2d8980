/*
 * Builds a title bar by inflating the title_bar layout once and switching between two alternative
 * rows: a normal row (back icon, title, right icon) and a search row (back icon, text field, clear
 * icon, confirm area). changeMode maps each MODEL_ constant to a private routine that sets which
 * row and icons are visible, and init applies MODEL_NORMAL. One shared click listener routes taps
 * by view id to whichever callback interface has been registered. A TextWatcher shows the clear
 * icon only while the search text is non-empty. titleMode is written only through setTitleMode,
 * not by changeMode.
 */
package com.weltevio.fundqa.ui.widgets.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevio.fundqa.R;
import com.weltevio.fundqa.ui.common.listener.OnClickAvoidForceListener;

public class TitleBarView extends RelativeLayout {
	
	/**
	 * Mode codes accepted by changeMode; any other value matches no case and leaves the bar
	 * unchanged.
	 */
	public final static int MODEL_NORMAL = 0;
	public final static int MODEL_BACK = 1;
	public final static int MODEL_SEARCH = 2;
	public final static int MODEL_BACK_SEARCH = 3;
	public final static int MODEL_BACK_FAV = 4;
	public final static int MODEL_BACK_ASK_QUESTION = 5;

	/**
	 * Either listener may stay null; clicks that would go to it are then dropped.
	 */
	private ITitleBarOnClickListener titleBarOnClickListener = null;
	private ITitleBarSearchListener titleBarSearchListener = null;

	/**
	 * Root of the inflated title_bar layout, added as a child of this view by init.
	 */
	private RelativeLayout titleLayout = null;	
	/**
	 * Exactly one of these two rows is visible after any mode change, because every mode routine
	 * calls showSearchTitleLayout or hiddenSearchTitleLayout.
	 */
	private LinearLayout normalTitleLayout = null;
	private LinearLayout searchTitleLayout = null;

	private ImageView backBtn = null;
	private TextView contentTextView = null;	
	private ImageView rightImageView = null;

	private ImageView searchBackBtn = null;
	private EditText searchEditText = null;
	private ImageView searchClearImageView = null;
	private LinearLayout searchConfirmLayout = null;

	// 当前标题栏模式
	private int titleMode = MODEL_NORMAL;

	/**
	 * Every constructor ends in init, so the view references are set before any public method
	 * runs.
	 */
	public TitleBarView(Context context) {
		super(context);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ITitleBarOnClickListener getTitleBarOnClickListener() {
		return titleBarOnClickListener;
	}

	/**
	 * Registered on all five clickable views in init, and dispatches on the tapped view's id.
	 */
	private OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {
		
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()) {
			case R.id.iv_title_back:
				if (titleBarOnClickListener != null) {
					titleBarOnClickListener.onLeftClick(v);
				}
				break;

			case R.id.iv_title_right:
				if (titleBarOnClickListener != null) {
					titleBarOnClickListener.onRightClick(v);
				}
				break;

			case R.id.iv_search_back:
				if (titleBarSearchListener != null) {
					titleBarSearchListener.onCancelBtnClick(v);
				}
				break;
								
			// Needs no listener; emptying the text also fires textWatcher, which hides this clear
			// icon.
			case R.id.iv_search_clear:
				searchEditText.setText("");
				break;

			case R.id.ll_search_confirm:
				if (titleBarSearchListener != null) {
					// The keyword is passed exactly as typed, untrimmed, so it may be an empty
					// string.
					titleBarSearchListener.onSearchConfirm(v, searchEditText.getText().toString());
				}
				break;
			}
		}
	};

	/**
	 * onTextChanged runs on every edit, including setText("") from the clear icon, so the icon's
	 * visibility follows the current length: zero hides it, anything else shows it.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 0) {
				searchClearImageView.setVisibility(View.GONE);
			} else {
				searchClearImageView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// 构造标题栏
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root element's layout attributes are not applied; addView below
		// gives it this RelativeLayout's default params.
		titleLayout = (RelativeLayout) inflater.inflate(R.layout.title_bar, null);

		normalTitleLayout = (LinearLayout) titleLayout.findViewById(R.id.ll_title_normal);
		searchTitleLayout = (LinearLayout) titleLayout.findViewById(R.id.ll_title_search);
		// 获取相关UI引用
		backBtn = (ImageView) titleLayout.findViewById(R.id.iv_title_back);
		contentTextView = (TextView) titleLayout.findViewById(R.id.tv_title_name);
		rightImageView = (ImageView) titleLayout.findViewById(R.id.iv_title_right);
		
		searchBackBtn = (ImageView) titleLayout.findViewById(R.id.iv_search_back);
		searchEditText = (EditText) titleLayout.findViewById(R.id.et_search);
		searchClearImageView = (ImageView) titleLayout.findViewById(R.id.iv_search_clear);
		searchConfirmLayout = (LinearLayout) titleLayout.findViewById(R.id.ll_search_confirm);

		// Listeners bind to these inflated views only; a view passed later to setBackBtn receives
		// none here.
		backBtn.setOnClickListener(onClickListener);
		rightImageView.setOnClickListener(onClickListener);
		searchBackBtn.setOnClickListener(onClickListener);
		searchClearImageView.setOnClickListener(onClickListener);
		searchConfirmLayout.setOnClickListener(onClickListener);
		
		searchEditText.addTextChangedListener(textWatcher);

		// 将标题栏加入到当前的的窗口
		addView(titleLayout);
		// Start state: normal row shown, back and right icons hidden.
		changeMode(MODEL_NORMAL);
	}

	public void setRequestFocus() {
	}

	public void setTitleBarOnClickListener(ITitleBarOnClickListener titleBarOnClickListener) {
		this.titleBarOnClickListener = titleBarOnClickListener;
	}

	public void setTitleBarSearchListener(ITitleBarSearchListener titleBarSearchListener) {
		this.titleBarSearchListener = titleBarSearchListener;
	}

	private void showSearchTitleLayout() {
		normalTitleLayout.setVisibility(View.GONE);
		searchTitleLayout.setVisibility(View.VISIBLE);
	}

	private void hiddenSearchTitleLayout() {
		normalTitleLayout.setVisibility(View.VISIBLE);
		searchTitleLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns the value last given to setTitleMode, initially MODEL_NORMAL.
	 */
	public int getTitleMode() {
		return titleMode;
	}

	public void setTitleMode(int titleMode) {
		this.titleMode = titleMode;
	}

	/**
	 * Replaces only the reference that the mode routines toggle; the new view is not added to the
	 * layout and gets no click listener.
	 */
	public void setBackBtn(ImageView backBtn) {
		this.backBtn = backBtn;
	}

	/**
	 * TextView.setText(int) looks the id up as a string resource.
	 */
	public void setTitle(int resId) {
		contentTextView.setText(resId);
	}
	
	public void setTitle(String title) {
		contentTextView.setText(title);
	}

	/**
	 * Example: MODEL_BACK_FAV shows the normal row, the back icon, and the right icon drawn with
	 * icon_fav.
	 */
	public void changeMode(int model) {
		switch (model) {
		case MODEL_NORMAL:
			change2NormalModel();
			break;

		case MODEL_BACK:
			change2BackModel();
			break;

		case MODEL_SEARCH:
			change2SearchModel();
			break;

		case MODEL_BACK_SEARCH:
			change2SearchAndBack();
			break;
			
		case MODEL_BACK_FAV:
			change2BackFavModel();
			break;
			
		case MODEL_BACK_ASK_QUESTION:
			change2BackAskQuestionModel();
			break;
		}
	}

	private void change2NormalModel(){
		hiddenSearchTitleLayout();
		backBtn.setVisibility(View.GONE);
		rightImageView.setVisibility(View.GONE);
	}
	
	private void change2BackModel(){
		hiddenSearchTitleLayout();
		backBtn.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.GONE);
	}
	
	private void change2BackFavModel() {
		hiddenSearchTitleLayout();
		backBtn.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.icon_fav);
	}
	
	private void change2BackAskQuestionModel(){
		hiddenSearchTitleLayout();
		backBtn.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.btn_ask_question);
	}
	
	/**
	 * Leaves rightImageView at whatever visibility the previous mode set.
	 */
	private void change2SearchModel(){
		showSearchTitleLayout();
		backBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the normal row and turns the right icon into btn_search, so its taps reach
	 * onRightClick rather than the search listener.
	 */
	private void change2SearchAndBack(){
		hiddenSearchTitleLayout();
		backBtn.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.btn_search);
	}

}
