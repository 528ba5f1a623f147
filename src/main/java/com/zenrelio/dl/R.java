package com.zenrelio.dl;

// Styleable resource index constants and the int arrays that group them for
// custom view attributes.
public final class R {
	/**
	 * 属性集合.
	 */
	public static final class styleable {
		/**
		 * Attributes that can be used with a ActionSheet. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ActionSheet_actionSheetBackground
		 * com.zenrelio.dl:actionSheetBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_actionSheetPadding
		 * com.zenrelio.dl:actionSheetPadding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_actionSheetTextSize
		 * com.zenrelio.dl:actionSheetTextSize}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_cancelButtonBackground
		 * com.zenrelio.dl:cancelButtonBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_cancelButtonMarginTop
		 * com.zenrelio.dl:cancelButtonMarginTop}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_cancelButtonTextColor
		 * com.zenrelio.dl:cancelButtonTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_otherButtonBottomBackground
		 * com.zenrelio.dl:otherButtonBottomBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_otherButtonMiddleBackground
		 * com.zenrelio.dl:otherButtonMiddleBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_otherButtonSingleBackground
		 * com.zenrelio.dl:otherButtonSingleBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_otherButtonTextColor
		 * com.zenrelio.dl:otherButtonTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_otherButtonTopBackground
		 * com.zenrelio.dl:otherButtonTopBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ActionSheet_otherButtonSpacing
		 * com.zenrelio.dl:otherButtonSpacing}</code></td><td></td></tr> </table>
		 * @see #ActionSheet_actionSheetBackground
		 * @see #ActionSheet_actionSheetPadding
		 * @see #ActionSheet_actionSheetTextSize
		 * @see #ActionSheet_cancelButtonBackground
		 * @see #ActionSheet_cancelButtonMarginTop
		 * @see #ActionSheet_cancelButtonTextColor
		 * @see #ActionSheet_otherButtonBottomBackground
		 * @see #ActionSheet_otherButtonMiddleBackground
		 * @see #ActionSheet_otherButtonSingleBackground
		 * @see #ActionSheet_otherButtonTextColor
		 * @see #ActionSheet_otherButtonTopBackground
		 */
		public static final int[] ActionSheet = {
				2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
				2130771979, 2130771980
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#actionSheetBackground}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:actionSheetBackground
		 */
		public static final int ActionSheet_actionSheetBackground = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#actionSheetPadding}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:actionSheetPadding
		 */
		public static final int ActionSheet_actionSheetPadding = 8;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#actionSheetTextSize}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:actionSheetTextSize
		 */
		public static final int ActionSheet_actionSheetTextSize = 11;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#cancelButtonBackground}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:cancelButtonBackground
		 */
		public static final int ActionSheet_cancelButtonBackground = 1;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#cancelButtonMarginTop}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:cancelButtonMarginTop
		 */
		public static final int ActionSheet_cancelButtonMarginTop = 10;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#cancelButtonTextColor}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:cancelButtonTextColor
		 */
		public static final int ActionSheet_cancelButtonTextColor = 6;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#otherButtonBottomBackground}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:otherButtonBottomBackground
		 */
		public static final int ActionSheet_otherButtonBottomBackground = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#otherButtonMiddleBackground}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:otherButtonMiddleBackground
		 */
		public static final int ActionSheet_otherButtonMiddleBackground = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#otherButtonSingleBackground}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:otherButtonSingleBackground
		 */
		public static final int ActionSheet_otherButtonSingleBackground = 5;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#otherButtonTextColor}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:otherButtonTextColor
		 */
		public static final int ActionSheet_otherButtonTextColor = 7;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#otherButtonTopBackground}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:otherButtonTopBackground
		 */
		public static final int ActionSheet_otherButtonTopBackground = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#otherButtonSpacing}
		 * attribute's value can be found in the {@link #ActionSheet} array.
		 *
		 * @attr name com.zenrelio.dl:otherButtonSpacing
		 */
		public static final int ActionSheet_otherButtonSpacing = 9;
		/**
		 * Attributes that can be used with a ActionSheets. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ActionSheets_actionSheetStyle
		 * com.zenrelio.dl:actionSheetStyle}</code></td><td></td></tr> </table>
		 * @see #ActionSheets_actionSheetStyle
		 */
		public static final int[] ActionSheets = {
				2130771981
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#actionSheetStyle}
		 * attribute's value can be found in the {@link #ActionSheets} array.
		 *
		 * @attr name com.zenrelio.dl:actionSheetStyle
		 */
		public static final int ActionSheets_actionSheetStyle = 0;
		/**
		 * Attributes that can be used with a AutoAjustSizeTextView. <p>Includes
		 * the following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #AutoAjustSizeTextView_minTextSize
		 * com.zenrelio.dl:minTextSize}</code></td><td></td></tr> </table>
		 * @see #AutoAjustSizeTextView_minTextSize
		 */
		public static final int[] AutoAjustSizeTextView = {
				2130771982
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#minTextSize}
		 * attribute's value can be found in the {@link #AutoAjustSizeTextView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:minTextSize
		 */
		public static final int AutoAjustSizeTextView_minTextSize = 0;
		/**
		 * 模糊效果属性定义.
		 */
		public static final int[] BlurView = {
				2130771983, 2130771984
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#blurRadius}
		 * attribute's value can be found in the {@link #BlurView} array.
		 *
		 * @attr name com.zenrelio.dl:blurRadius
		 */
		public static final int BlurView_blurRadius = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#backcolor2}
		 * attribute's value can be found in the {@link #BlurView} array.
		 *
		 * @attr name com.zenrelio.dl:backcolor2
		 */
		public static final int BlurView_backcolor2 = 1;
		/**
		 * Attributes that can be used with a CircleFlowIndicator. <p>Includes
		 * the following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_activeColor
		 * com.zenrelio.dl:activeColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_activeRadius
		 * com.zenrelio.dl:activeRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_activeType
		 * com.zenrelio.dl:activeType}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_centered
		 * com.zenrelio.dl:centered}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_circleSeparation
		 * com.zenrelio.dl:circleSeparation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_dotRadius
		 * com.zenrelio.dl:dotRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_fadeOut
		 * com.zenrelio.dl:fadeOut}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_inactiveType
		 * com.zenrelio.dl:inactiveType}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleFlowIndicator_inactive_Color
		 * com.zenrelio.dl:inactive_Color}</code></td><td></td></tr> </table>
		 * @see #CircleFlowIndicator_activeColor
		 * @see #CircleFlowIndicator_activeRadius
		 * @see #CircleFlowIndicator_activeType
		 * @see #CircleFlowIndicator_centered
		 * @see #CircleFlowIndicator_circleSeparation
		 * @see #CircleFlowIndicator_dotRadius
		 * @see #CircleFlowIndicator_fadeOut
		 * @see #CircleFlowIndicator_inactiveType
		 * @see #CircleFlowIndicator_inactive_Color
		 */
		public static final int[] CircleFlowIndicator = {
				2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
				2130771990, 2130771991, 2130771992, 2130771993
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#activeColor}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:activeColor
		 */
		public static final int CircleFlowIndicator_activeColor = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#activeRadius}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:activeRadius
		 */
		public static final int CircleFlowIndicator_activeRadius = 8;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#activeType}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:activeType
		 */
		public static final int CircleFlowIndicator_activeType = 6;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#centered}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:centered
		 */
		public static final int CircleFlowIndicator_centered = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#circleSeparation}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:circleSeparation
		 */
		public static final int CircleFlowIndicator_circleSeparation = 7;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#dotRadius}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:dotRadius
		 */
		public static final int CircleFlowIndicator_dotRadius = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#fadeOut}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:fadeOut
		 */
		public static final int CircleFlowIndicator_fadeOut = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#inactiveType}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:inactiveType
		 */
		public static final int CircleFlowIndicator_inactiveType = 5;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#inactive_Color}
		 * attribute's value can be found in the {@link #CircleFlowIndicator}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:inactive_Color
		 */
		public static final int CircleFlowIndicator_inactive_Color = 1;
		/**
		 * Attributes that can be used with a DragSortListView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #DragSortListView_click_remove_id
		 * com.zenrelio.dl:click_remove_id}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_collapsed_height
		 * com.zenrelio.dl:collapsed_height}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_drag_enabled
		 * com.zenrelio.dl:drag_enabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_drag_handle_id
		 * com.zenrelio.dl:drag_handle_id}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_drag_scroll_start
		 * com.zenrelio.dl:drag_scroll_start}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_drag_start_mode
		 * com.zenrelio.dl:drag_start_mode}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_drop_animation_duration
		 * com.zenrelio.dl:drop_animation_duration}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_fling_handle_id
		 * com.zenrelio.dl:fling_handle_id}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_float_alpha
		 * com.zenrelio.dl:float_alpha}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_float_background_color
		 * com.zenrelio.dl:float_background_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_max_drag_scroll_speed
		 * com.zenrelio.dl:max_drag_scroll_speed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_remove_animation_duration
		 * com.zenrelio.dl:remove_animation_duration}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_remove_enabled
		 * com.zenrelio.dl:remove_enabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_remove_mode
		 * com.zenrelio.dl:remove_mode}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_slide_shuffle_speed
		 * com.zenrelio.dl:slide_shuffle_speed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_sort_enabled
		 * com.zenrelio.dl:sort_enabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_track_drag_sort
		 * com.zenrelio.dl:track_drag_sort}</code></td><td></td></tr>
		 * <tr><td><code>{@link #DragSortListView_use_default_controller
		 * com.zenrelio.dl:use_default_controller}</code></td><td></td></tr> </table>
		 * @see #DragSortListView_click_remove_id
		 * @see #DragSortListView_collapsed_height
		 * @see #DragSortListView_drag_enabled
		 * @see #DragSortListView_drag_handle_id
		 * @see #DragSortListView_drag_scroll_start
		 * @see #DragSortListView_drag_start_mode
		 * @see #DragSortListView_drop_animation_duration
		 * @see #DragSortListView_fling_handle_id
		 * @see #DragSortListView_float_alpha
		 * @see #DragSortListView_float_background_color
		 * @see #DragSortListView_max_drag_scroll_speed
		 * @see #DragSortListView_remove_animation_duration
		 * @see #DragSortListView_remove_enabled
		 * @see #DragSortListView_remove_mode
		 * @see #DragSortListView_slide_shuffle_speed
		 * @see #DragSortListView_sort_enabled
		 * @see #DragSortListView_track_drag_sort
		 * @see #DragSortListView_use_default_controller
		 */
		public static final int[] DragSortListView = {
				2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
				2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
				2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010, 2130772011
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#click_remove_id}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:click_remove_id
		 */
		public static final int DragSortListView_click_remove_id = 16;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#collapsed_height}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:collapsed_height
		 */
		public static final int DragSortListView_collapsed_height = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#drag_enabled}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:drag_enabled
		 */
		public static final int DragSortListView_drag_enabled = 10;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#drag_handle_id}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:drag_handle_id
		 */
		public static final int DragSortListView_drag_handle_id = 14;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#drag_scroll_start}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:drag_scroll_start
		 */
		public static final int DragSortListView_drag_scroll_start = 1;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#drag_start_mode}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:drag_start_mode
		 */
		public static final int DragSortListView_drag_start_mode = 13;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#drop_animation_duration}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:drop_animation_duration
		 */
		public static final int DragSortListView_drop_animation_duration = 9;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#fling_handle_id}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:fling_handle_id
		 */
		public static final int DragSortListView_fling_handle_id = 15;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#float_alpha}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:float_alpha
		 */
		public static final int DragSortListView_float_alpha = 6;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#float_background_color}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:float_background_color
		 */
		public static final int DragSortListView_float_background_color = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#max_drag_scroll_speed}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:max_drag_scroll_speed
		 */
		public static final int DragSortListView_max_drag_scroll_speed = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#remove_animation_duration}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:remove_animation_duration
		 */
		public static final int DragSortListView_remove_animation_duration = 8;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#remove_enabled}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:remove_enabled
		 */
		public static final int DragSortListView_remove_enabled = 12;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#remove_mode}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:remove_mode
		 */
		public static final int DragSortListView_remove_mode = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#slide_shuffle_speed}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:slide_shuffle_speed
		 */
		public static final int DragSortListView_slide_shuffle_speed = 7;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#sort_enabled}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:sort_enabled
		 */
		public static final int DragSortListView_sort_enabled = 11;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#track_drag_sort}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:track_drag_sort
		 */
		public static final int DragSortListView_track_drag_sort = 5;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#use_default_controller}
		 * attribute's value can be found in the {@link #DragSortListView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:use_default_controller
		 */
		public static final int DragSortListView_use_default_controller = 17;
		/**
		 * Attributes that can be used with a LightImageView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #LightImageView_darkRate
		 * com.zenrelio.dl:darkRate}</code></td><td></td></tr> </table>
		 * @see #LightImageView_darkRate
		 */
		public static final int[] LightImageView = {
				2130772012
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#darkRate}
		 * attribute's value can be found in the {@link #LightImageView} array.
		 *
		 * @attr name com.zenrelio.dl:darkRate
		 */
		public static final int LightImageView_darkRate = 0;
		/**
		 * Attributes that can be used with a LosingWeightRankAdapter. <p>Includes
		 * the following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #LosingWeightRankAdapter_exampleColor
		 * com.zenrelio.dl:exampleColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #LosingWeightRankAdapter_exampleDimension
		 * com.zenrelio.dl:exampleDimension}</code></td><td></td></tr>
		 * <tr><td><code>{@link #LosingWeightRankAdapter_exampleDrawable
		 * com.zenrelio.dl:exampleDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #LosingWeightRankAdapter_exampleString
		 * com.zenrelio.dl:exampleString}</code></td><td></td></tr> </table>
		 * @see #LosingWeightRankAdapter_exampleColor
		 * @see #LosingWeightRankAdapter_exampleDimension
		 * @see #LosingWeightRankAdapter_exampleDrawable
		 * @see #LosingWeightRankAdapter_exampleString
		 */
		public static final int[] LosingWeightRankAdapter = {
				2130772013, 2130772014, 2130772015, 2130772016
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#exampleColor}
		 * attribute's value can be found in the
		 * {@link #LosingWeightRankAdapter} array.
		 *
		 * @attr name com.zenrelio.dl:exampleColor
		 */
		public static final int LosingWeightRankAdapter_exampleColor = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#exampleDimension}
		 * attribute's value can be found in the
		 * {@link #LosingWeightRankAdapter} array.
		 *
		 * @attr name com.zenrelio.dl:exampleDimension
		 */
		public static final int LosingWeightRankAdapter_exampleDimension = 1;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#exampleDrawable}
		 * attribute's value can be found in the
		 * {@link #LosingWeightRankAdapter} array.
		 *
		 * @attr name com.zenrelio.dl:exampleDrawable
		 */
		public static final int LosingWeightRankAdapter_exampleDrawable = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#exampleString}
		 * attribute's value can be found in the
		 * {@link #LosingWeightRankAdapter} array.
		 *
		 * @attr name com.zenrelio.dl:exampleString
		 */
		public static final int LosingWeightRankAdapter_exampleString = 0;
		/**
		 * Attributes that can be used with a MiddleTitleView. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Left_Text
		 * com.zenrelio.dl:title_Left_Text}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Left_Text_Color
		 * com.zenrelio.dl:title_Left_Text_Color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Left_Text_Size
		 * com.zenrelio.dl:title_Left_Text_Size}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Middle_Text
		 * com.zenrelio.dl:title_Middle_Text}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Middle_Text_Color
		 * com.zenrelio.dl:title_Middle_Text_Color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Middle_Text_Size
		 * com.zenrelio.dl:title_Middle_Text_Size}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Right_Text_Color
		 * com.zenrelio.dl:title_Right_Text_Color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_Right_Text_Size
		 * com.zenrelio.dl:title_Right_Text_Size}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_line_color
		 * com.zenrelio.dl:title_line_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_line_height
		 * com.zenrelio.dl:title_line_height}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_right_Text
		 * com.zenrelio.dl:title_right_Text}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_select
		 * com.zenrelio.dl:title_select}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MiddleTitleView_title_space
		 * com.zenrelio.dl:title_space}</code></td><td></td></tr> </table>
		 * @see #MiddleTitleView_title_Left_Text
		 * @see #MiddleTitleView_title_Left_Text_Color
		 * @see #MiddleTitleView_title_Left_Text_Size
		 * @see #MiddleTitleView_title_Middle_Text
		 * @see #MiddleTitleView_title_Middle_Text_Color
		 * @see #MiddleTitleView_title_Middle_Text_Size
		 * @see #MiddleTitleView_title_Right_Text_Color
		 * @see #MiddleTitleView_title_Right_Text_Size
		 * @see #MiddleTitleView_title_line_color
		 * @see #MiddleTitleView_title_line_height
		 * @see #MiddleTitleView_title_right_Text
		 * @see #MiddleTitleView_title_select
		 * @see #MiddleTitleView_title_space
		 */
		public static final int[] MiddleTitleView = {
				2130772017, 2130772018, 2130772019, 2130772020, 2130772021,
				2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
				2130772027, 2130772028, 2130772029
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Left_Text}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Left_Text
		 */
		public static final int MiddleTitleView_title_Left_Text = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Left_Text_Color}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Left_Text_Color
		 */
		public static final int MiddleTitleView_title_Left_Text_Color = 7;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Left_Text_Size}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Left_Text_Size
		 */
		public static final int MiddleTitleView_title_Left_Text_Size = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Middle_Text}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Middle_Text
		 */
		public static final int MiddleTitleView_title_Middle_Text = 1;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Middle_Text_Color}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Middle_Text_Color
		 */
		public static final int MiddleTitleView_title_Middle_Text_Color = 8;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Middle_Text_Size}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Middle_Text_Size
		 */
		public static final int MiddleTitleView_title_Middle_Text_Size = 5;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Right_Text_Color}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Right_Text_Color
		 */
		public static final int MiddleTitleView_title_Right_Text_Color = 9;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_Right_Text_Size}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_Right_Text_Size
		 */
		public static final int MiddleTitleView_title_Right_Text_Size = 6;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_line_color}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_line_color
		 */
		public static final int MiddleTitleView_title_line_color = 10;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_line_height}
		 * attribute's value can be found in the {@link #MiddleTitleView}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:title_line_height
		 */
		public static final int MiddleTitleView_title_line_height = 11;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_right_Text}
		 * attribute's value can be found in the {@link #MiddleTitleView} array.
		 *
		 * @attr name com.zenrelio.dl:title_right_Text
		 */
		public static final int MiddleTitleView_title_right_Text = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_select}
		 * attribute's value can be found in the {@link #MiddleTitleView} array.
		 *
		 * @attr name com.zenrelio.dl:title_select
		 */
		public static final int MiddleTitleView_title_select = 12;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#title_space}
		 * attribute's value can be found in the {@link #MiddleTitleView} array.
		 *
		 * @attr name com.zenrelio.dl:title_space
		 */
		public static final int MiddleTitleView_title_space = 3;
		/**
		 * Attributes that can be used with a Panel. <p>Includes the following
		 * attributes:</p> <table> <colgroup align="left" /> <colgroup
		 * align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #Panel_animationDuration
		 * com.zenrelio.dl:animationDuration}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Panel_closedHandle com.zenrelio.dl:closedHandle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Panel_linearFlying
		 * com.zenrelio.dl:linearFlying}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Panel_openedHandle com.zenrelio.dl:openedHandle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Panel_position com.zenrelio.dl:position}</code></td><td></td></tr>
		 * </table>
		 * @see #Panel_animationDuration
		 * @see #Panel_closedHandle
		 * @see #Panel_linearFlying
		 * @see #Panel_openedHandle
		 * @see #Panel_position
		 */
		public static final int[] Panel = {
				2130772030, 2130772031, 2130772032, 2130772033, 2130772034
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#animationDuration}
		 * attribute's value can be found in the {@link #Panel} array.
		 *
		 * @attr name com.zenrelio.dl:animationDuration
		 */
		public static final int Panel_animationDuration = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#closedHandle}
		 * attribute's value can be found in the {@link #Panel} array.
		 *
		 * @attr name com.zenrelio.dl:closedHandle
		 */
		public static final int Panel_closedHandle = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#linearFlying}
		 * attribute's value can be found in the {@link #Panel} array.
		 *
		 * @attr name com.zenrelio.dl:linearFlying
		 */
		public static final int Panel_linearFlying = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#openedHandle}
		 * attribute's value can be found in the {@link #Panel} array.
		 *
		 * @attr name com.zenrelio.dl:openedHandle
		 */
		public static final int Panel_openedHandle = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#position}
		 * attribute's value can be found in the {@link #Panel} array.
		 *
		 * @attr name com.zenrelio.dl:position
		 */
		public static final int Panel_position = 1;
		/**
		 * Attributes that can be used with a PlanBar. <p>Includes the following
		 * attributes:</p> <table> <colgroup align="left" /> <colgroup
		 * align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #PlanBar_hideText com.zenrelio.dl:hideText}</code></td><td></td></tr>
		 * </table>
		 * @see #PlanBar_hideText
		 */
		public static final int[] PlanBar = {
				2130772035
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#hideText}
		 * attribute's value can be found in the {@link #PlanBar} array.
		 *
		 * @attr name com.zenrelio.dl:hideText
		 */
		public static final int PlanBar_hideText = 0;
		/**
		 * Attributes that can be used with a ProgressBarSection. <p>Includes
		 * the following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ProgressBarSection_ProgressBarSectionStyle
		 * com.zenrelio.dl:ProgressBarSectionStyle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarSection_progressDividerColor
		 * com.zenrelio.dl:progressDividerColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarSection_sectionBackColor
		 * com.zenrelio.dl:sectionBackColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarSection_sectionColor
		 * com.zenrelio.dl:sectionColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarSection_sectionNum
		 * com.zenrelio.dl:sectionNum}</code></td><td></td></tr> </table>
		 * @see #ProgressBarSection_ProgressBarSectionStyle
		 * @see #ProgressBarSection_progressDividerColor
		 * @see #ProgressBarSection_sectionBackColor
		 * @see #ProgressBarSection_sectionColor
		 * @see #ProgressBarSection_sectionNum
		 */
		public static final int[] ProgressBarSection = {
				2130772036, 2130772037, 2130772038, 2130772039, 2130772040
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ProgressBarSectionStyle}
		 * attribute's value can be found in the {@link #ProgressBarSection}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:ProgressBarSectionStyle
		 */
		public static final int ProgressBarSection_ProgressBarSectionStyle = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#progressDividerColor}
		 * attribute's value can be found in the {@link #ProgressBarSection}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:progressDividerColor
		 */
		public static final int ProgressBarSection_progressDividerColor = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#sectionBackColor}
		 * attribute's value can be found in the {@link #ProgressBarSection}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:sectionBackColor
		 */
		public static final int ProgressBarSection_sectionBackColor = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#sectionColor}
		 * attribute's value can be found in the {@link #ProgressBarSection}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:sectionColor
		 */
		public static final int ProgressBarSection_sectionColor = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#sectionNum}
		 * attribute's value can be found in the {@link #ProgressBarSection}
		 * array.
		 *
		 * @attr name com.zenrelio.dl:sectionNum
		 */
		public static final int ProgressBarSection_sectionNum = 1;
		/**
		 * Attributes that can be used with a ProgressBarTip. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barBackDrawable
		 * com.zenrelio.dl:barBackDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barDrawable
		 * com.zenrelio.dl:barDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barDrawable1
		 * com.zenrelio.dl:barDrawable1}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barDrawable2
		 * com.zenrelio.dl:barDrawable2}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barHeight
		 * com.zenrelio.dl:barHeight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barLeftSpace
		 * com.zenrelio.dl:barLeftSpace}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barTipDrawable
		 * com.zenrelio.dl:barTipDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barTipDrawable1
		 * com.zenrelio.dl:barTipDrawable1}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barTipDrawable2
		 * com.zenrelio.dl:barTipDrawable2}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barTipTextBottomSpace
		 * com.zenrelio.dl:barTipTextBottomSpace}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barTipTextColor
		 * com.zenrelio.dl:barTipTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barTipTextSize
		 * com.zenrelio.dl:barTipTextSize}</code></td><td></td></tr>
		 * <tr><td><code>{@link #ProgressBarTip_barType
		 * com.zenrelio.dl:barType}</code></td><td></td></tr> </table>
		 * @see #ProgressBarTip_barBackDrawable
		 * @see #ProgressBarTip_barDrawable
		 * @see #ProgressBarTip_barDrawable1
		 * @see #ProgressBarTip_barDrawable2
		 * @see #ProgressBarTip_barHeight
		 * @see #ProgressBarTip_barLeftSpace
		 * @see #ProgressBarTip_barTipDrawable
		 * @see #ProgressBarTip_barTipDrawable1
		 * @see #ProgressBarTip_barTipDrawable2
		 * @see #ProgressBarTip_barTipTextBottomSpace
		 * @see #ProgressBarTip_barTipTextColor
		 * @see #ProgressBarTip_barTipTextSize
		 * @see #ProgressBarTip_barType
		 */
		public static final int[] ProgressBarTip = {
				2130772041, 2130772042, 2130772043, 2130772044, 2130772045,
				2130772046, 2130772047, 2130772048, 2130772049, 2130772050,
				2130772051, 2130772052, 2130772053
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barBackDrawable}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barBackDrawable
		 */
		public static final int ProgressBarTip_barBackDrawable = 3;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barDrawable}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barDrawable
		 */
		public static final int ProgressBarTip_barDrawable = 0;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barDrawable1}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barDrawable1
		 */
		public static final int ProgressBarTip_barDrawable1 = 1;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barDrawable2}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barDrawable2
		 */
		public static final int ProgressBarTip_barDrawable2 = 2;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barHeight}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barHeight
		 */
		public static final int ProgressBarTip_barHeight = 4;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barLeftSpace}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barLeftSpace
		 */
		public static final int ProgressBarTip_barLeftSpace = 5;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barTipDrawable}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barTipDrawable
		 */
		public static final int ProgressBarTip_barTipDrawable = 6;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barTipDrawable1}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barTipDrawable1
		 */
		public static final int ProgressBarTip_barTipDrawable1 = 7;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barTipDrawable2}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barTipDrawable2
		 */
		public static final int ProgressBarTip_barTipDrawable2 = 8;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barTipTextBottomSpace}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barTipTextBottomSpace
		 */
		public static final int ProgressBarTip_barTipTextBottomSpace = 11;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barTipTextColor}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barTipTextColor
		 */
		public static final int ProgressBarTip_barTipTextColor = 9;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barTipTextSize}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barTipTextSize
		 */
		public static final int ProgressBarTip_barTipTextSize = 10;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#barType}
		 * attribute's value can be found in the {@link #ProgressBarTip} array.
		 *
		 * @attr name com.zenrelio.dl:barType
		 */
		public static final int ProgressBarTip_barType = 12;
		/**
		 * Attributes that can be used with a PullToRefresh. <p>Includes the
		 * following attributes:</p> <table> <colgroup align="left" />
		 * <colgroup align="left" /> <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground
		 * com.zenrelio.dl:ptrAdapterViewBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle
		 * com.zenrelio.dl:ptrAnimationStyle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrDrawable
		 * com.zenrelio.dl:ptrDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom
		 * com.zenrelio.dl:ptrDrawableBottom}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd
		 * com.zenrelio.dl:ptrDrawableEnd}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrDrawableStart
		 * com.zenrelio.dl:ptrDrawableStart}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrDrawableTop
		 * com.zenrelio.dl:ptrDrawableTop}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground
		 * com.zenrelio.dl:ptrHeaderBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor
		 * com.zenrelio.dl:ptrHeaderSubTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance
		 * com.zenrelio.dl:ptrHeaderTextAppearance}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor
		 * com.zenrelio.dl:ptrHeaderTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled
		 * com.zenrelio.dl:ptrListViewExtrasEnabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrMode com.zenrelio.dl:ptrMode}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrOverScroll
		 * com.zenrelio.dl:ptrOverScroll}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground
		 * com.zenrelio.dl:ptrRefreshableViewBackground}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling
		 * com.zenrelio.dl:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled
		 * com.zenrelio.dl:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator
		 * com.zenrelio.dl:ptrShowIndicator}</code></td><td></td></tr>
		 * <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance
		 * com.zenrelio.dl:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
		 * </table>
		 * @see #PullToRefresh_ptrAdapterViewBackground
		 * @see #PullToRefresh_ptrAnimationStyle
		 * @see #PullToRefresh_ptrDrawable
		 * @see #PullToRefresh_ptrDrawableBottom
		 * @see #PullToRefresh_ptrDrawableEnd
		 * @see #PullToRefresh_ptrDrawableStart
		 * @see #PullToRefresh_ptrDrawableTop
		 * @see #PullToRefresh_ptrHeaderBackground
		 * @see #PullToRefresh_ptrHeaderSubTextColor
		 * @see #PullToRefresh_ptrHeaderTextAppearance
		 * @see #PullToRefresh_ptrHeaderTextColor
		 * @see #PullToRefresh_ptrListViewExtrasEnabled
		 * @see #PullToRefresh_ptrMode
		 * @see #PullToRefresh_ptrOverScroll
		 * @see #PullToRefresh_ptrRefreshableViewBackground
		 * @see #PullToRefresh_ptrRotateDrawableWhilePulling
		 * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
		 * @see #PullToRefresh_ptrShowIndicator
		 * @see #PullToRefresh_ptrSubHeaderTextAppearance
		 */
		public static final int[] PullToRefresh = {
				2130772054, 2130772055, 2130772056, 2130772057, 2130772058,
				2130772059, 2130772060, 2130772061, 2130772062, 2130772063,
				2130772064, 2130772065, 2130772066, 2130772067, 2130772068,
				2130772069, 2130772070, 2130772071, 2130772072
		};

		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrAdapterViewBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrAdapterViewBackground
		 */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrAnimationStyle}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrAnimationStyle
		 */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrDrawable}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrDrawable
		 */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrDrawableBottom}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrDrawableBottom
		 */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrDrawableEnd}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrDrawableEnd
		 */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrDrawableStart}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrDrawableStart
		 */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrDrawableTop}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrDrawableTop
		 */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrHeaderBackground}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrHeaderBackground
		 */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
		 * <p>This symbol is the offset where the
		 * {@link com.zenrelio.dl.R.attr#ptrHeaderSubTextColor}
		 * attribute's value can be found in the {@link #PullToRefresh} array.
		 *
		 * @attr name com.zenrelio.dl:ptrHeaderSubTextColor
		 */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] RadarView = {
				2130772073, 2130772074, 2130772075, 2130772076, 2130772077,
				2130772078, 2130772079, 2130772080, 2130772081, 2130772082,
				2130772083, 2130772084
		};

		public static final int RadarView_rb_align_parent_bottom = 8;
		public static final int RadarView_rb_align_parent_top = 9;
		public static final int RadarView_rb_color = 0;
		public static final int RadarView_rb_duration = 3;
		public static final int RadarView_rb_layout_marginBottom = 6;
		public static final int RadarView_rb_layout_marginTop = 7;
		public static final int RadarView_rb_radius = 2;
		public static final int RadarView_rb_rippleAmount = 4;
		public static final int RadarView_rb_scale = 5;
		public static final int RadarView_rb_strokeColor = 10;
		public static final int RadarView_rb_strokeWidth = 1;
		public static final int RadarView_rb_type = 11;

		public static final int[] RoundProgressBar = {
				2130772085, 2130772086, 2130772087, 2130772088, 2130772089,
				2130772090, 2130772091, 2130772092, 2130772093, 2130772094,
				2130772095, 2130772096, 2130772097
		};

		public static final int RoundProgressBar_labelText = 4;
		public static final int RoundProgressBar_labelTextColor = 6;
		public static final int RoundProgressBar_labelTextSize = 5;
		public static final int RoundProgressBar_max = 10;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundProgressColorEnd = 3;
		public static final int RoundProgressBar_roundProgressColorStart = 2;
		public static final int RoundProgressBar_roundWidth = 7;
		public static final int RoundProgressBar_style = 12;
		public static final int RoundProgressBar_textColor = 8;
		public static final int RoundProgressBar_textIsDisplayable = 11;
		public static final int RoundProgressBar_textSize = 9;

		public static final int[] RoundProgressBarNew = {
				2130772098, 2130772099, 2130772100, 2130772101, 2130772102,
				2130772103, 2130772104, 2130772105, 2130772106, 2130772107,
				2130772108, 2130772109, 2130772110, 2130772111
		};

		public static final int RoundProgressBarNew_newmax = 11;
		public static final int RoundProgressBarNew_newroundColor = 0;
		public static final int RoundProgressBarNew_newroundProgressColor = 1;
		public static final int RoundProgressBarNew_newroundProgressColor2 = 4;
		public static final int RoundProgressBarNew_newroundProgressGradientColor1 = 5;
		public static final int RoundProgressBarNew_newroundProgressGradientColor2 = 6;
		public static final int RoundProgressBarNew_newroundProgressGradientColor3 = 7;
		public static final int RoundProgressBarNew_newroundWidth = 2;
		public static final int RoundProgressBarNew_newstyle = 13;
		public static final int RoundProgressBarNew_newtext2 = 9;
		public static final int RoundProgressBarNew_newtext2Size = 10;
		public static final int RoundProgressBarNew_newtextColor = 3;
		public static final int RoundProgressBarNew_newtextIsDisplayable = 12;
		public static final int RoundProgressBarNew_newtextSize = 8;

		public static final int[] RoundedCornersImage = {
				2130772112
		};

		public static final int RoundedCornersImage_cornerRadius = 0;

		public static final int[] RoundedImageView = {
				16843037, 2130772113, 2130772114, 2130772115, 2130772116,
				2130772117
		};

		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_border_color = 3;
		public static final int RoundedImageView_border_width = 2;
		public static final int RoundedImageView_corner_radius = 1;
		public static final int RoundedImageView_is_oval = 5;
		public static final int RoundedImageView_round_background = 4;

		public static final int[] ScrollTabs = {
				2130772118, 2130772119
		};

		public static final int ScrollTabs_nomalColor = 0;
		public static final int ScrollTabs_selectColor = 1;

		public static final int[] SeekCircle = {
				2130772120, 2130772121, 2130772122, 2130772123, 2130772124,
				2130772125, 2130772126, 2130772127
		};

		public static final int SeekCircle_backColor = 2;
		public static final int SeekCircle_endColor = 4;
		public static final int SeekCircle_inactiveColor = 5;
		public static final int SeekCircle_maxprogress = 0;
		public static final int SeekCircle_progress = 1;
		public static final int SeekCircle_ringBias = 6;
		public static final int SeekCircle_sectionRatio = 7;
		public static final int SeekCircle_startColor = 3;

		public static final int[] SlideUnlockView = {
				2130772128, 2130772129
		};

		public static final int SlideUnlockView_blockBackgoundWidth = 1;
		public static final int SlideUnlockView_slideUnlockBlockResource = 0;

		public static final int[] SlidingMenu = {
				2130771968
		};

		public static final int SlidingMenu_rightPadding = 0;

		public static final int[] SmoothButton = {
				2130772130, 2130772131, 2130772132, 2130772133
		};

		public static final int SmoothButton_transitionDrawable = 0;
		public static final int SmoothButton_transitionDrawableLength = 1;
		public static final int SmoothButton_transitionTextColorDown = 3;
		public static final int SmoothButton_transitionTextColorUp = 2;

		public static final int[] StatisticalChartView = {
				2130772134, 2130772135, 2130772136, 2130772137, 2130772138,
				2130772139, 2130772140, 2130772141, 2130772142, 2130772143,
				2130772144, 2130772145, 2130772146, 2130772147, 2130772148,
				2130772149, 2130772150
		};

		public static final int StatisticalChartView_chartBottomSpace = 13;
		public static final int StatisticalChartView_chartBottomTextColor = 3;
		public static final int StatisticalChartView_chartBottomTextSize = 4;
		public static final int StatisticalChartView_chartCurveLineColor = 9;
		public static final int StatisticalChartView_chartDrawableLeftSpace = 12;
		public static final int StatisticalChartView_chartDrawableMonth = 1;
		public static final int StatisticalChartView_chartDrawableWeek = 2;
		public static final int StatisticalChartView_chartDrawableYear = 0;
		public static final int StatisticalChartView_chartLeftTextColor = 5;
		public static final int StatisticalChartView_chartLeftTextSize = 6;
		public static final int StatisticalChartView_chartLineColor = 11;
		public static final int StatisticalChartView_chartTipDrawable = 7;
		public static final int StatisticalChartView_chartTipTextBottomSpace = 15;
		public static final int StatisticalChartView_chartTipTextColor = 8;
		public static final int StatisticalChartView_chartTipTextSize = 10;
		public static final int StatisticalChartView_chartTopSpace = 14;
		public static final int StatisticalChartView_chartType = 16;

		public static final int[] StickyListHeadersListView = {
				16842879, 16842965, 16842966, 16842967, 16842968,
				16842969, 16842974, 16842976, 16842987, 16843003,
				16843004, 16843006, 16843008, 16843009, 16843049,
				16843050, 16843051, 16843302, 16843457, 16843573,
				16843685, 2130772151, 2130772152, 2130772153, 2130772154,
				2130772155
		};

		public static final int StickyListHeadersListView_android_cacheColorHint = 13;
		public static final int StickyListHeadersListView_android_choiceMode = 16;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_divider = 14;
		public static final int StickyListHeadersListView_android_dividerHeight = 15;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_overScrollMode = 18;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_scrollingCache = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 12;
		public static final int StickyListHeadersListView_emojiconSize = 23;
		public static final int StickyListHeadersListView_emojiconTextLength = 25;
		public static final int StickyListHeadersListView_emojiconTextStart = 24;
		public static final int StickyListHeadersListView_hasStickyHeaders = 21;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;

		public static final int[] SwitchButton = {
				2130772156, 2130772157
		};

		public static final int SwitchButton_bmHeight = 1;
		public static final int SwitchButton_bmWidth = 0;

		public static final int[] TasksCompletedView = {
				2130772158, 2130772159, 2130772160, 2130772161
		};

		public static final int TasksCompletedView_circleColor = 2;
		public static final int TasksCompletedView_radius = 0;
		public static final int TasksCompletedView_ringColor = 3;
		public static final int TasksCompletedView_strokeWidth = 1;

		public static final int[] ViewFlow = {
				2130772162
		};

		public static final int ViewFlow_sidebuffer = 0;

	}

}
