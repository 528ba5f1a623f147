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

    public static final class string {
        public static final int healthscale_prpmpt_text21=0x7f060130;
        public static final int healthscale_prpmpt_text22=0x7f060131;
        public static final int healthscale_prpmpt_text23=0x7f060132;
        public static final int healthscale_prpmpt_text31=0x7f060133;
        public static final int healthscale_prpmpt_text32=0x7f060134;
        public static final int healthscale_prpmpt_text33=0x7f060135;
        public static final int healthscale_prpmpt_text34=0x7f060136;
        public static final int healthscale_prpmpt_text41=0x7f060137;
        public static final int healthscale_prpmpt_text42=0x7f060138;
        public static final int healthscale_skeletal_muscle_low_fathigh=0x7f060139;
        public static final int healthscale_skeletal_muscle_low_thin=0x7f06013a;
        public static final int healthscale_skeletal_muscle_normal=0x7f06013b;
        public static final int healthscale_skeletal_muscle_text1=0x7f06013c;
        public static final int healthscale_subcutaneous_fat_rate_high=0x7f06013d;
        public static final int healthscale_subcutaneous_fat_rate_high_serious=0x7f06013e;
        public static final int healthscale_subcutaneous_fat_rate_low1=0x7f06013f;
        public static final int healthscale_subcutaneous_fat_rate_low2=0x7f060140;
        public static final int healthscale_subcutaneous_fat_rate_normal=0x7f060141;
        public static final int healthscale_subcutaneous_fat_rate_text1=0x7f060142;
        public static final int healthscale_tip_bluetooth=0x7f060143;
        public static final int healthscale_tip_no_values=0x7f060144;
        public static final int healthscale_title=0x7f060145;
        public static final int healthscale_title1=0x7f060146;
        public static final int healthscale_visceral_fat_high=0x7f060147;
        public static final int healthscale_visceral_fat_normal=0x7f060148;
        public static final int healthscale_visceral_fat_normal_high=0x7f060149;
        public static final int healthscale_visceral_fat_serious_high=0x7f06014a;
        public static final int healthscale_visceral_fat_text1=0x7f06014b;
        public static final int healthscale_water_content_high=0x7f06014c;
        public static final int healthscale_water_content_low=0x7f06014d;
        public static final int healthscale_water_content_normal=0x7f06014e;
        public static final int healthscale_water_content_text1=0x7f06014f;
        public static final int healthscale_weekappraisal_text=0x7f060150;
        public static final int healthscale_weight_normal=0x7f060151;
        public static final int healthscale_weight_overweight=0x7f060152;
        public static final int healthscale_weight_serious_overweight=0x7f060153;
        public static final int healthscale_weight_serious_underweight=0x7f060154;
        public static final int healthscale_weight_text1=0x7f060155;
        public static final int healthscale_weight_underweight=0x7f060156;
        public static final int height=0x7f060157;
        public static final int hello=0x7f060158;
        public static final int help=0x7f060159;
        public static final int home_page_text=0x7f06015a;
        public static final int id=0x7f06015b;
        public static final int image_upload=0x7f06015c;
        public static final int image_upload_bitmap=0x7f06015d;
        public static final int image_upload_url=0x7f06015e;
        public static final int individuality=0x7f06015f;
        public static final int indoorsport_start_training=0x7f060160;
        public static final int instagram=0x7f060161;
        public static final int instagram_client_inavailable=0x7f060162;
        public static final int interest=0x7f060163;
        public static final int interest_title=0x7f060164;
        public static final int is_delete_data=0x7f060165;
        public static final int is_new_version_text=0x7f060166;
        public static final int jiankangcheng=0x7f060167;
        public static final int jiankangxinxi=0x7f060168;
        public static final int jilu_time=0x7f060169;
        public static final int joinTime=0x7f06016a;
        public static final int juli=0x7f06016b;
        public static final int kaixin=0x7f06016c;
        public static final int kakaostory=0x7f06016d;
        public static final int kakaostory_client_inavailable=0x7f06016e;
        public static final int kakaotalk=0x7f06016f;
        public static final int kakaotalk_client_inavailable=0x7f060170;
        public static final int kangzu=0x7f060171;
        public static final int kilocalorie=0x7f060172;
        public static final int laiwang=0x7f060173;
        public static final int line=0x7f060174;
        public static final int line_client_inavailable=0x7f060175;
        public static final int link=0x7f060176;
        public static final int linkedin=0x7f060177;
        public static final int list_friends=0x7f060178;
        public static final int loading_more=0x7f060179;
        public static final int location_message=0x7f06017a;
        public static final int location_prefix=0x7f06017b;
        public static final int location_recv=0x7f06017c;
        public static final int login_btn_text=0x7f06017d;
        public static final int login_message_text=0x7f06017e;
        public static final int login_psw_edit_hint_text=0x7f06017f;
        public static final int login_unkown_psw_text=0x7f060180;
        public static final int login_username_edit_hint_text=0x7f060181;
        public static final int logout=0x7f060182;
        public static final int logout_hint=0x7f060183;
        public static final int look_look=0x7f060184;
        public static final int losing_weight_bmi=0x7f060185;
        public static final int losing_weight_body_fat=0x7f060186;
        public static final int losing_weight_class=0x7f060187;
        public static final int losing_weight_girdle=0x7f060188;
        public static final int losing_weight_muscle=0x7f060189;
        public static final int losing_weight_period=0x7f06018a;
        public static final int losing_weight_say_feel=0x7f06018b;
        public static final int losing_weight_scheme_one=0x7f06018c;
        public static final int losing_weight_scheme_two=0x7f06018d;
        public static final int losing_weight_today=0x7f06018e;
        public static final int losing_weight_tomorrow=0x7f06018f;
        public static final int losing_weight_total=0x7f060190;
        public static final int losing_weight_week=0x7f060191;
        public static final int losing_weight_weight=0x7f060192;
        public static final int losing_weigth_start_msg=0x7f060193;
        public static final int losingweight=0x7f060194;
        public static final int losingweight_curve_all_add=0x7f060195;
        public static final int losingweight_curve_all_subtract=0x7f060196;
        public static final int losingweight_curve_title=0x7f060197;
        public static final int losingweight_main_title=0x7f060198;
        public static final int losingweight_main_title2=0x7f060199;
        public static final int losingweight_main_title_right=0x7f06019a;
        public static final int losingweight_main_user_msg=0x7f06019b;
        public static final int losingweight_main_user_msg_pending=0x7f06019c;
        public static final int losingweight_plan_allcalorie=0x7f06019d;
        public static final int losingweight_plan_calorie=0x7f06019e;
        public static final int losingweight_plan_docalorie=0x7f06019f;
        public static final int losingweight_plan_title=0x7f0601a0;
        public static final int losingweight_rank=0x7f0601a1;
        public static final int losingweight_record_title=0x7f0601a2;
        public static final int losingweight_shipu_title=0x7f0601a3;
        public static final int losingweight_user_info=0x7f0601a4;
        public static final int lw_error_no_group=0x7f0601a5;
        public static final int lw_rollin=0x7f0601a6;
        public static final int mingdao=0x7f0601a7;
        public static final int mingdao_share_content=0x7f0601a8;
        public static final int more=0x7f0601a9;
        public static final int move_up_to_cancel=0x7f0601aa;
        public static final int multi_share=0x7f0601ab;
        public static final int music_upload=0x7f0601ac;
        public static final int myCourse=0x7f0601ad;
        public static final int myPlan=0x7f0601ae;
        public static final int myWallet=0x7f0601af;
        public static final int net_exception_check=0x7f0601b0;
        public static final int neteasemicroblog=0x7f0601b1;
        public static final int network_isnot_available=0x7f0601b2;
        public static final int new_add_diary=0x7f0601b3;
        public static final int new_version_text=0x7f0601b4;
        public static final int nickname=0x7f0601b5;
        public static final int no_best_record=0x7f0601b6;
        public static final int no_data_not_delete=0x7f0601b7;
        public static final int no_network_text=0x7f0601b8;
        public static final int no_result=0x7f0601b9;
        public static final int no_user_name_text=0x7f0601ba;
        public static final int no_wifi_download=0x7f0601bb;
        public static final int not_losing_weight_vip=0x7f0601bc;
        public static final int not_yet_authorized=0x7f0601bd;
        public static final int now_is_limosis=0x7f0601be;
        public static final int now_request_text=0x7f0601bf;
        public static final int official_hnjc=0x7f0601c0;
        public static final int official_koukou=0x7f0601c1;
        public static final int official_tel=0x7f0601c2;
        public static final int official_website=0x7f0601c3;
        public static final int official_weibo=0x7f0601c4;
        public static final int official_weixin=0x7f0601c5;
        public static final int ok=0x7f0601c6;
        public static final int ok_next_step=0x7f0601c7;
        public static final int old_version_text=0x7f0601c8;
        public static final int on_line_game=0x7f0601c9;
        public static final int out_bluetooth_card=0x7f0601ca;
        public static final int out_gps_card=0x7f0601cb;
        public static final int out_two_dimension_card=0x7f0601cc;
        public static final int outdoorsportyuepao_yuepao_prpmpt=0x7f0601cd;
        public static final int overeating_to_yesterday=0x7f0601ce;
        public static final int paobu=0x7f0601cf;
        public static final int paobujipb=0x7f0601d0;
        public static final int paobujitb=0x7f0601d1;
        public static final int paobutime=0x7f0601d2;
        public static final int password=0x7f0601d3;
        public static final int password2=0x7f0601d4;
        public static final int pay_1_3_daozhang=0x7f0601d5;
        public static final int pay_apply_for_time=0x7f0601d6;
        public static final int pay_balance=0x7f0601d7;
        public static final int pay_binding_wechat=0x7f0601d8;
        public static final int pay_binding_zhifubao=0x7f0601d9;
        public static final int pay_dangqian_money=0x7f0601da;
        public static final int pay_real_name=0x7f0601db;
        public static final int pay_renzheng_status=0x7f0601dc;
        public static final int pay_shenfen_negative_pic=0x7f0601dd;
        public static final int pay_shenfen_number=0x7f0601de;
        public static final int pay_shenfen_positive_pic=0x7f0601df;
        public static final int pay_shenfen_xieyi=0x7f0601e0;
        public static final int pay_shouxufei=0x7f0601e1;
        public static final int pay_tixian=0x7f0601e2;
        public static final int pay_tixian_money=0x7f0601e3;
        public static final int pay_tixian_tishi=0x7f0601e4;
        public static final int pay_tixian_yitijiao=0x7f0601e5;
        public static final int pay_tixian_zhanghu=0x7f0601e6;
        public static final int pay_wancheng=0x7f0601e7;
        public static final int pay_zhangdan_mingxi=0x7f0601e8;
        public static final int perfect_hd_msg=0x7f0601e9;
        public static final int phone_number=0x7f0601ea;
        public static final int picture=0x7f0601eb;
        public static final int pinterest=0x7f0601ec;
        public static final int pinterest_client_inavailable=0x7f0601ed;
        public static final int place_your_phone_into_cardboard=0x7f0601ee;
        public static final int place_your_viewer_into_viewer_format=0x7f0601ef;
        public static final int plan=0x7f0601f0;
        public static final int plan_incomplete=0x7f0601f1;
        public static final int please_enter_email_text=0x7f0601f2;
        public static final int please_enter_nickname_error_text=0x7f0601f3;
        public static final int please_enter_nickname_null_text=0x7f0601f4;
        public static final int please_enter_nickname_text=0x7f0601f5;
        public static final int please_enter_number_text=0x7f0601f6;
        public static final int please_enter_psw_null_text=0x7f0601f7;
        public static final int please_enter_psw_text=0x7f0601f8;
        public static final int please_enter_realname=0x7f0601f9;
        public static final int please_enter_signature_null_text=0x7f0601fa;
        public static final int please_enter_username_text=0x7f0601fb;
        public static final int please_id_number_text=0x7f0601fc;
        public static final int plz_choose_wechat=0x7f0601fd;
        public static final int pocket=0x7f0601fe;
        public static final int prompt=0x7f0601ff;
        public static final int psw_error_text=0x7f060200;
        public static final int psw_short_text=0x7f060201;
        public static final int pull_down=0x7f060202;
        public static final int pull_downrefresh=0x7f060203;
        public static final int pull_downup=0x7f060204;
        public static final int pull_load=0x7f060205;
        public static final int pull_nodata=0x7f060206;
        public static final int pull_refresh=0x7f060207;
        public static final int pull_to_refresh=0x7f060208;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f060006;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f060007;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f060008;
        public static final int pull_to_refresh_pull_label=0x7f060000;
        public static final int pull_to_refresh_refreshing_label=0x7f060001;
        public static final int pull_to_refresh_release_label=0x7f060002;
        public static final int pull_up=0x7f060209;
        public static final int pull_upload=0x7f06020a;
        public static final int purpose_type_1_text=0x7f06020b;
        public static final int purpose_type_2_text=0x7f06020c;
        public static final int purpose_type_3_text=0x7f06020d;
        public static final int qianka=0x7f06020e;
        public static final int qixing=0x7f06020f;
        public static final int qq=0x7f060210;
        public static final int qq_client_inavailable=0x7f060211;
        public static final int qq_share_from_qqlogin=0x7f060212;
        public static final int qq_share_from_tlogin=0x7f060213;
        public static final int qq_share_way=0x7f060214;
        public static final int questions=0x7f060215;
        public static final int qzone=0x7f060216;
        public static final int qzone_add_blog_sample=0x7f060217;
        public static final int qzone_customer_share_style=0x7f060218;
        public static final int receive_rewards=0x7f060219;
        public static final int recoding_fail=0x7f06021a;
        public static final int recommendCourse=0x7f06021b;
        public static final int recommendPlan=0x7f06021c;
        public static final int recording_video=0x7f06021d;
        public static final int refreshing=0x7f06021e;
        public static final int register=0x7f06021f;
        public static final int register_complete=0x7f060220;
        public static final int release_to_cancel=0x7f060221;
        public static final int release_to_refresh=0x7f060222;
        public static final int reliang=0x7f060223;
        public static final int relieve_link=0x7f060224;
        public static final int renren=0x7f060225;
        public static final int replace_link=0x7f060226;
        public static final int request_exception_text=0x7f060227;
        public static final int resend=0x7f060228;
        public static final int resistance_greater_100=0x7f060229;
        public static final int runDuration=0x7f06022a;
        public static final int save=0x7f06022b;
        public static final int save_success=0x7f06022c;
        public static final int search=0x7f06022d;
        public static final int search_header=0x7f06022e;
        public static final int second_week=0x7f06022f;
        public static final int select_contacts=0x7f060230;
        public static final int select_day_alert=0x7f060231;
        public static final int select_one_plat_at_least=0x7f060232;
        public static final int select_time_alert=0x7f060233;
        public static final int send_fail=0x7f060234;
        public static final int send_succeed_text=0x7f060235;
        public static final int send_text=0x7f060236;
        public static final int setting=0x7f060237;
        public static final int seven_week=0x7f060238;
        public static final int sex=0x7f060239;
        public static final int sex_type_1_text=0x7f06023a;
        public static final int sex_type_2_text=0x7f06023b;
        public static final int shake2share=0x7f06023c;
        public static final int share=0x7f06023d;
        public static final int share_2d_barcode_one=0x7f06023e;
        public static final int share_2d_barcode_text=0x7f06023f;
        public static final int share_2d_barcode_two=0x7f060240;
        public static final int share_canceled=0x7f060241;
        public static final int share_completed=0x7f060242;
        public static final int share_content=0x7f060243;
        public static final int share_content_short=0x7f060244;
        public static final int share_cut_failure=0x7f060245;
        public static final int share_failed=0x7f060246;
        public static final int share_to=0x7f060247;
        public static final int share_to_favorite=0x7f060248;
        public static final int share_to_format=0x7f060249;
        public static final int share_to_mingdao=0x7f06024a;
        public static final int share_to_moment=0x7f06024b;
        public static final int share_to_qq=0x7f06024c;
        public static final int share_to_qzone=0x7f06024d;
        public static final int share_to_qzone_default=0x7f06024e;
        public static final int share_to_wechat=0x7f06024f;
        public static final int share_to_yixin=0x7f060250;
        public static final int share_to_yixin_favorite=0x7f060251;
        public static final int share_to_yixin_moment=0x7f060252;
        public static final int shared_content=0x7f060253;
        public static final int sharing=0x7f060254;
        public static final int shezhi=0x7f060255;
        public static final int shortmessage=0x7f060256;
        public static final int shouye=0x7f060257;
        public static final int signature=0x7f060258;
        public static final int sinaweibo=0x7f060259;
        public static final int sixth_week=0x7f06025a;
        public static final int skin_peeler=0x7f06025b;
        public static final int sm_item_about=0x7f06025c;
        public static final int sm_item_auth=0x7f06025d;
        public static final int sm_item_customer=0x7f06025e;
        public static final int sm_item_demo=0x7f06025f;
        public static final int sm_item_fl_tc=0x7f060260;
        public static final int sm_item_fl_weibo=0x7f060261;
        public static final int sm_item_share_view=0x7f060262;
        public static final int sm_item_visit_website=0x7f060263;
        public static final int sm_item_wechat=0x7f060264;
        public static final int sm_item_yixin=0x7f060265;
        public static final int sohumicroblog=0x7f060266;
        public static final int sohusuishenkan=0x7f060267;
        public static final int sport_alert=0x7f060268;
        public static final int sport_event=0x7f060269;
        public static final int sport_indoor_title=0x7f06026a;
        public static final int sport_my=0x7f06026b;
        public static final int sport_my_course=0x7f06026c;
        public static final int sport_my_game=0x7f06026d;
        public static final int sport_my_plan=0x7f06026e;
        public static final int sport_outdoor_title=0x7f06026f;
        public static final int sport_title=0x7f060270;
        public static final int sporting_purpose=0x7f060271;
        public static final int sports_facts_course_text=0x7f060272;
        public static final int sports_plaza=0x7f060273;
        public static final int start=0x7f060274;
        public static final int start_movement=0x7f060275;
        public static final int str_more_index=0x7f060276;
        public static final int study_preview_course_text=0x7f060277;
        public static final int submit=0x7f060278;
        public static final int suggestions=0x7f060279;
        public static final int switch_viewer_action=0x7f06027a;
        public static final int switch_viewer_prompt=0x7f06027b;
        public static final int tab_find=0x7f06027c;
        public static final int tab_hd=0x7f06027d;
        public static final int tab_health_scales=0x7f06027e;
        public static final int tab_me=0x7f06027f;
        public static final int tab_quanzi=0x7f060280;
        public static final int tab_yundong=0x7f060281;
        public static final int tencentweibo=0x7f060282;
        public static final int test_hint_one_msg1=0x7f060283;
        public static final int test_hint_one_msg2=0x7f060284;
        public static final int test_hint_two_msg1=0x7f060285;
        public static final int test_hint_two_msg2=0x7f060286;
        public static final int test_hint_two_msg3=0x7f060287;
        public static final int text_ack_msg=0x7f060288;
        public static final int text_default=0x7f060289;
        public static final int text_delivered_msg=0x7f06028a;
        public static final int text_test_tips=0x7f06028b;
        public static final int text_test_tips2=0x7f06028c;
        public static final int textview_default=0x7f06028d;
        public static final int textview_dialogue=0x7f06028e;
        public static final int textview_list=0x7f06028f;
        public static final int textview_map=0x7f060290;
        public static final int third_week=0x7f060291;
        public static final int time=0x7f060292;
        public static final int tip_bluetooth_low=0x7f060293;
        public static final int tip_bluetooth_or_sys_low=0x7f060294;
        public static final int tip_check_pwd_error=0x7f060295;
        public static final int tip_clear_complete=0x7f060296;
        public static final int tip_clear_error=0x7f060297;
        public static final int tip_gps_net_assist=0x7f060298;
        public static final int tip_gps_start=0x7f060299;
        public static final int tip_gps_start_2=0x7f06029a;
        public static final int tip_hd_network=0x7f06029b;
        public static final int tip_last_page=0x7f06029c;
        public static final int tip_loading=0x7f06029d;
        public static final int tip_loading_nomore=0x7f06029e;
        public static final int tip_login_error=0x7f06029f;
        public static final int tip_login_error_data=0x7f0602a0;
        public static final int tip_no_complete_data=0x7f0602a1;
        public static final int tip_no_complete_data2=0x7f0602a2;
        public static final int tip_no_time=0x7f0602a3;
        public static final int tip_open_network=0x7f0602a4;
        public static final int tip_over_max30=0x7f0602a5;
        public static final int tip_over_max300=0x7f0602a6;
        public static final int tip_user_no_complete_data=0x7f0602a7;
        public static final int tip_wait_init=0x7f0602a8;
        public static final int title_activity_run_record=0x7f0602a9;
        public static final int title_update_nickname=0x7f0602aa;
        public static final int title_update_signature=0x7f0602ab;
        public static final int to_make_fitness_plan=0x7f0602ac;
        public static final int today_steps=0x7f0602ad;
        public static final int treadmill_text=0x7f0602ae;
        public static final int tubu=0x7f0602af;
        public static final int tumblr=0x7f0602b0;
        public static final int twitter=0x7f0602b1;
        public static final int umeng_comm_3rdparty_login=0x7f0602b2;
        public static final int umeng_comm_account_setting=0x7f0602b3;
        public static final int umeng_comm_admin_notify=0x7f0602b4;
        public static final int umeng_comm_age=0x7f0602b5;
        public static final int umeng_comm_album=0x7f0602b6;
        public static final int umeng_comm_all=0x7f0602b7;
        public static final int umeng_comm_all_msg=0x7f0602b8;
        public static final int umeng_comm_back=0x7f0602b9;
        public static final int umeng_comm_before_save=0x7f0602ba;
        public static final int umeng_comm_bulletin_tips=0x7f0602bb;
        public static final int umeng_comm_camera=0x7f0602bc;
        public static final int umeng_comm_cancel=0x7f0602bd;
        public static final int umeng_comm_cancel_favorites=0x7f0602be;
        public static final int umeng_comm_cancel_favorites_failed=0x7f0602bf;
        public static final int umeng_comm_cancel_favorites_success=0x7f0602c0;
        public static final int umeng_comm_cancel_follow=0x7f0602c1;
        public static final int umeng_comm_cancel_like_failed=0x7f0602c2;
        public static final int umeng_comm_cancel_like_success=0x7f0602c3;
        public static final int umeng_comm_close_community=0x7f0602c4;
        public static final int umeng_comm_colon=0x7f0602c5;
        public static final int umeng_comm_come_from=0x7f0602c6;
        public static final int umeng_comm_comment=0x7f0602c7;
        public static final int umeng_comm_comment_deleted=0x7f0602c8;
        public static final int umeng_comm_comment_liked=0x7f0602c9;
        public static final int umeng_comm_comment_liked_cancel=0x7f0602ca;
        public static final int umeng_comm_comment_load_more=0x7f0602cb;
        public static final int umeng_comm_comment_text_max=0x7f0602cc;
        public static final int umeng_comm_comment_text_overflow=0x7f0602cd;
        public static final int umeng_comm_comment_text_spammered=0x7f0602ce;
        public static final int umeng_comm_confirm_spam=0x7f0602cf;
        public static final int umeng_comm_content_invalid=0x7f0602d0;
        public static final int umeng_comm_content_short_tips=0x7f0602d1;
        public static final int umeng_comm_count=0x7f0602d2;
        public static final int umeng_comm_data_empty=0x7f0602d3;
        public static final int umeng_comm_data_failed=0x7f0602d4;
        public static final int umeng_comm_delete_comment=0x7f0602d5;
        public static final int umeng_comm_delete_comment_failed=0x7f0602d6;
        public static final int umeng_comm_delete_failed=0x7f0602d7;
        public static final int umeng_comm_delete_feed=0x7f0602d8;
        public static final int umeng_comm_delete_feed_tips=0x7f0602d9;
        public static final int umeng_comm_delete_photo=0x7f0602da;
        public static final int umeng_comm_delete_success=0x7f0602db;
        public static final int umeng_comm_delete_tips=0x7f0602dc;
        public static final int umeng_comm_desc=0x7f0602dd;
        public static final int umeng_comm_device_forbidden=0x7f0602de;
        public static final int umeng_comm_device_forbiddened=0x7f0602df;
        public static final int umeng_comm_do_not_reply_yourself=0x7f0602e0;
        public static final int umeng_comm_do_not_spam_yourself=0x7f0602e1;
        public static final int umeng_comm_do_not_spam_yourself_content=0x7f0602e2;
    
        public static final int weibosdk_demo_token_text_hint=0x7f06044a;
        public static final int weibosdk_demo_token_to_string_format=0x7f06044b;
        public static final int weibosdk_demo_token_to_string_format_1=0x7f06044c;
        public static final int weibosdk_demo_weibo_pay=0x7f06044d;
        public static final int weight=0x7f06044e;
        public static final int whatsapp=0x7f06044f;
        public static final int wifi_download=0x7f060450;
        public static final int wodejihua=0x7f060451;
        public static final int wodekecheng=0x7f060452;
        public static final int yixin=0x7f060453;
        public static final int yixin_client_inavailable=0x7f060454;
        public static final int yixin_demo_title=0x7f060455;
        public static final int yixinmoments=0x7f060456;
        public static final int youdao=0x7f060457;
        public static final int your_curve=0x7f060458;
        public static final int yuepao=0x7f060459;
        public static final int yundongjilu=0x7f06045a;
        public static final int yundongpaiming=0x7f06045b;
    }

    public static final class raw {
        public static final int a0=0x7f050000;
        public static final int a1=0x7f050001;
        public static final int a10=0x7f050002;
        public static final int a11=0x7f050003;
        public static final int a12=0x7f050004;
        public static final int a13=0x7f050005;
        public static final int a2=0x7f050006;
        public static final int a3=0x7f050007;
        public static final int a4=0x7f050008;
        public static final int a5=0x7f050009;
        public static final int a6=0x7f05000a;
        public static final int a7=0x7f05000b;
        public static final int a8=0x7f05000c;
        public static final int a9=0x7f05000d;
        public static final int alert=0x7f05000e;
        public static final int and_have_not_received_the_data=0x7f05000f;
        public static final int are_ready_to=0x7f050010;
        public static final int beep=0x7f050011;
        public static final int bluetooth_can_not_open=0x7f050012;
        public static final int cfail=0x7f050013;
        public static final int comeon=0x7f050014;
        public static final int empty=0x7f050015;
        public static final int game_bg=0x7f050016;
        public static final int go321=0x7f050017;
        public static final int headfirst=0x7f050018;
        public static final int headlast=0x7f050019;
        public static final int headnext=0x7f05001a;
        public static final int insist1=0x7f05001b;
        public static final int insist2=0x7f05001c;
        public static final int insist5s=0x7f05001d;
        public static final int insist5s54321=0x7f05001e;
        public static final int leida=0x7f05001f;
        public static final int live_goujiao=0x7f050020;
        public static final int live_jiayoujiayou=0x7f050021;
        public static final int live_momoda=0x7f050022;
        public static final int live_taimanle=0x7f050023;
        public static final int live_yaoguai=0x7f050024;
        public static final int outgoing=0x7f050025;
        public static final int please_turn_on_bluetooth=0x7f050026;
        public static final int please_wait_a_moment=0x7f050027;
        public static final int qiximusic=0x7f050028;
        public static final int realm_properties=0x7f050029;
        public static final int restend=0x7f05002a;
        public static final int reststart=0x7f05002b;
        public static final int tick=0x7f05002c;
        public static final int tip_bare_feet=0x7f05002d;
        public static final int tip_diet=0x7f05002e;
        public static final int tip_empty_stomach=0x7f05002f;
        public static final int tip_gluttony=0x7f050030;
        public static final int trainingend=0x7f050031;
        public static final int trainingend2=0x7f050032;
        public static final int unita=0x7f050033;
        public static final int unitg=0x7f050034;
        public static final int units=0x7f050035;
        public static final int weight_is=0x7f050036;
        public static final int zonecode=0x7f050037;
    }

    public static final class menu {
        public static final int context_contact_list=0x7f0c0000;
        public static final int delete_contact=0x7f0c0001;
        public static final int delete_message=0x7f0c0002;
        public static final int remove_from_blacklist=0x7f0c0003;
    }

    public static final class layout {
        public static final int about_me=0x7f030000;
        public static final int about_to_run2=0x7f030001;
        public static final int about_to_run_dialog=0x7f030002;
        public static final int about_to_run_get_message_pw=0x7f030003;
        public static final int about_to_run_invite_friends=0x7f030004;
        public static final int about_to_run_invite_persone_info=0x7f030005;
        public static final int about_to_run_list=0x7f030006;
        public static final int about_to_run_list_header=0x7f030007;
        public static final int about_to_run_list_item=0x7f030008;
        public static final int about_to_run_map=0x7f030009;
        public static final int activity_app_install=0x7f03000a;
        public static final int activity_chat=0x7f03000b;
        public static final int activity_connect_bluetooth_scale=0x7f03000c;
        public static final int activity_gaodemap=0x7f03000d;
        public static final int activity_hd_help=0x7f03000e;
        public static final int activity_losing_weight_bodyinfo=0x7f03000f;
        public static final int activity_main=0x7f030010;
        public static final int activity_pick_contact_no_checkbox=0x7f030011;
        public static final int activity_show_big_image=0x7f030012;
        public static final int activity_show_file=0x7f030013;
        public static final int activity_voice_call=0x7f030014;
        public static final int add_friends=0x7f030015;
        public static final int alert_dialog=0x7f030016;
        public static final int alert_edit_dialog=0x7f030017;
        public static final int app_dl_main_fragment=0x7f030018;
        public static final int app_popup_dialog_layout=0x7f030019;
        public static final int app_settting=0x7f03001a;
        public static final int app_upgrade_popup_dialog_layout=0x7f03001b;
        public static final int app_webview_screen=0x7f03001c;
        public static final int apply_to_join=0x7f03001d;
        public static final int ar_hd_dotview=0x7f03001e;
        public static final int ar_hd_result_share=0x7f03001f;
        public static final int ar_hd_topline=0x7f030020;
        public static final int ar_result=0x7f030021;
        public static final int ar_tip_dialog=0x7f030022;
        public static final int back_button=0x7f030023;
        public static final int base_menu=0x7f030024;
        public static final int base_menu_item=0x7f030025;
        public static final int camera=0x7f030026;
        public static final int camera_shuiyin=0x7f030027;
        public static final int camera_shuiyin_item=0x7f030028;
        public static final int camera_sport_result=0x7f030029;
        public static final int chat_neterror_item=0x7f03002a;
        public static final int check_members=0x7f03002b;
        public static final int choose_griditem=0x7f03002c;
        public static final int commom_back_btn=0x7f03002d;
        public static final int competition_result=0x7f03002e;
        public static final int competition_rule=0x7f03002f;
        public static final int contact_list_item2=0x7f030030;
        public static final int content_main=0x7f030031;
        public static final int context_menu_for_image=0x7f030032;
        public static final int context_menu_for_location=0x7f030033;
        public static final int context_menu_for_text=0x7f030034;
        public static final int context_menu_for_video=0x7f030035;
        public static final int context_menu_for_voice=0x7f030036;
        public static final int course=0x7f030037;
        public static final int course_list_item=0x7f030038;
        public static final int create_group=0x7f030039;
        public static final int create_plan_type=0x7f03003a;
        public static final int create_plan_type_item=0x7f03003b;
        public static final int custom_mapview=0x7f03003c;
        public static final int custom_mapview_infowindow=0x7f03003d;
        public static final int custom_plan_activity=0x7f03003e;
        public static final int custom_plan_list_item=0x7f03003f;
        public static final int device_list=0x7f030040;
        public static final int dialog_paobujisetting=0x7f030041;
        public static final int dialog_share_main=0x7f030042;
        public static final int download_status=0x7f030043;
        public static final int duorui_2d_barcode_share_layout=0x7f030044;
        public static final int edit_update_pw=0x7f030045;
        public static final int empty=0x7f030046;
        public static final int empty_dark=0x7f030047;
        public static final int exemption_clause=0x7f030048;
        public static final int expression_gridview=0x7f030049;
        public static final int feedback=0x7f03004a;
        public static final int find_friend_result=0x7f03004b;
        public static final int find_friend_result_item=0x7f03004c;
        public static final int find_friends=0x7f03004d;
        public static final int find_groups=0x7f03004e;
        public static final int find_groups_condition=0x7f03004f;
        public static final int foot_find_more=0x7f030050;
        public static final int fragment_conversation_history=0x7f030051;
        public static final int fragment_health_scales=0x7f030052;
        public static final int frame_imageview=0x7f030053;
        public static final int framework=0x7f030054;
        public static final int friend_details=0x7f030055;
        public static final int friend_group_base=0x7f030056;
        public static final int friend_group_main=0x7f030057;
        public static final int friend_group_main_item=0x7f030058;
        public static final int friend_info_dialog=0x7f030059;
        public static final int friend_list=0x7f03005a;
        public static final int friend_list_header=0x7f03005b;
        public static final int friend_list_item=0x7f03005c;
        public static final int friend_main_activity=0x7f03005d;
        public static final int friend_main_fragment=0x7f03005e;
        public static final int friend_main_fragment_nocommunity=0x7f03005f;
        public static final int friend_rank_item=0x7f030060;
        public static final int friends_nearby=0x7f030061;
        public static final int friends_nearby_map=0x7f030062;
        public static final int friends_request=0x7f030063;
        public static final int friends_request_item=0x7f030064;
        public static final int group_grid_list_item=0x7f030065;
        public static final int group_hd=0x7f030066;
        public static final int group_info=0x7f030067;
        public static final int group_invite_friends=0x7f030068;
        public static final int group_invite_list_item=0x7f030069;
        public static final int group_join=0x7f03006a;
        public static final int group_list_item=0x7f03006b;
        public static final int group_list_screen=0x7f03006c;
        public static final int group_member_list=0x7f03006d;
        public static final int group_member_list_item=0x7f03006e;
        public static final int group_rank=0x7f03006f;
        public static final int group_rank_item=0x7f030070;
        public static final int groups_nearby=0x7f030071;
        public static final int groups_nearby_map=0x7f030072;
        public static final int guide_my_plan_second_item=0x7f030073;
        public static final int hd_apply_succeed=0x7f030074;
        public static final int hd_ar_playing_title=0x7f030075;
        public static final int hd_ar_record_detail=0x7f030076;
        public static final int hd_bluetooth_check_point_activity=0x7f030077;
        public static final int hd_bluetooth_verify_layout=0x7f030078;
        public static final int hd_dotview=0x7f030079;
        public static final int hd_dryp_friend_his_details=0x7f03007a;
        public static final int hd_dryp_info_activity=0x7f03007b;
        public static final int hd_dx_have_in_hand=0x7f03007c;
        public static final int hd_dx_publish=0x7f03007d;
        public static final int hd_dx_result=0x7f03007e;
        public static final int hd_dx_result_item=0x7f03007f;
        public static final int hd_dx_setting=0x7f030080;
        public static final int hd_friend_detail_point=0x7f030081;
        public static final int hd_friend_details=0x7f030082;
        public static final int hd_friend_his_details=0x7f030083;
        public static final int hd_group_check=0x7f030084;
        public static final int hd_group_check_item=0x7f030085;
        public static final int hd_guide_activity_ly_four=0x7f030086;
        public static final int hd_guide_activity_ly_one=0x7f030087;
        public static final int hd_guide_activity_ly_three=0x7f030088;
        public static final int hd_guide_activity_ly_two=0x7f030089;
        public static final int hd_guide_activity_qr_four=0x7f03008a;
        public static final int hd_guide_activity_qr_one=0x7f03008b;
        public static final int hd_guide_activity_qr_three=0x7f03008c;
        public static final int hd_guide_activity_qr_two=0x7f03008d;
        public static final int hd_history_list_activity=0x7f03008e;
        public static final int hd_info_activity=0x7f03008f;
        public static final int hd_info_web=0x7f030090;
        public static final int hd_jinbi_dialog=0x7f030091;
        public static final int hd_main=0x7f030092;
        public static final int hd_main_list_item=0x7f030093;
        public static final int hd_members_activity=0x7f030094;
        public static final int hd_more_setup_sponsor=0x7f030095;
        public static final int hd_my_list_item=0x7f030096;
        public static final int hd_navigation=0x7f030097;
        public static final int hd_official_item=0x7f030098;
        public static final int hd_pay_activity=0x7f030099;
        public static final int hd_person_chcek_view=0x7f03009a;
        public static final int hd_plan=0x7f03009b;
        public static final int hd_plan_item=0x7f03009c;
        public static final int hd_point_switch=0x7f03009d;
        public static final int hd_point_switch_item=0x7f03009e;
        public static final int hd_pointswitch_text_edit=0x7f03009f;
        public static final int hd_precision_pw=0x7f0300a0;
        public static final int hd_publish_freedom_pk=0x7f0300a1;
        public static final int hd_publish_new=0x7f0300a2;
        public static final int hd_publish_online=0x7f0300a3;
        public static final int hd_publish_time_dialog=0x7f0300a4;
        public static final int hd_ranklist=0x7f0300a5;
        public static final int hd_scan_upload_activity=0x7f0300a6;
        public static final int hd_search=0x7f0300a7;
        public static final int hd_search_result=0x7f0300a8;
        public static final int hd_select_type=0x7f0300a9;
        public static final int hd_setting_address=0x7f0300aa;
        public static final int hd_setting_address_infowindow=0x7f0300ab;
        public static final int hd_setting_apply=0x7f0300ac;
        public static final int hd_setting_apply_online=0x7f0300ad;
        public static final int hd_share_activity=0x7f0300ae;
        public static final int hd_sign_dialog=0x7f0300af;
        public static final int hd_topline=0x7f0300b0;
        public static final int header_layout=0x7f0300b1;
        public static final int health_file=0x7f0300b2;
        public static final int health_personal_data=0x7f0300b3;
        public static final int health_scale_chart_activity=0x7f0300b4;
        public static final int health_scale_evaluate_activity=0x7f0300b5;
        public static final int health_scale_evaluation_activity=0x7f0300b6;
        public static final int health_scale_evaluation_item=0x7f0300b7;
        public static final int health_scale_evaluation_week_item=0x7f0300b8;
        public static final int health_scale_index_activity=0x7f0300b9;
        public static final int health_scale_indicators_activity=0x7f0300ba;
        public static final int health_scale_main_activity=0x7f0300bb;
        public static final int health_scale_main_activity_one=0x7f0300bc;
        public static final int health_scale_main_item=0x7f0300bd;
        public static final int health_scale_more_index_activity=0x7f0300be;
        public static final int health_scale_prompt_activity=0x7f0300bf;
        public static final int health_scale_prompt_one_item=0x7f0300c0;
        public static final int health_scale_prompt_one_layout=0x7f0300c1;
        public static final int health_scale_prompt_three_item=0x7f0300c2;
        public static final int health_scale_prompt_three_layout=0x7f0300c3;
        public static final int health_scale_prompt_two_item=0x7f0300c4;
        public static final int health_scale_prompt_two_layout=0x7f0300c5;
        public static final int health_scale_set_weight_layout=0x7f0300c6;
        public static final int health_scale_share_activity=0x7f0300c7;
        public static final int health_scale_shop_activity=0x7f0300c8;
        public static final int health_scale_weekappraisal_activity=0x7f0300c9;
        public static final int health_scale_weekappraisal_item=0x7f0300ca;
        public static final int health_scale_weight_activity=0x7f0300cb;
        public static final int health_timeview_item=0x7f0300cc;
        public static final int height_list_item=0x7f0300cd;
        public static final int helth_curve_item=0x7f0300ce;
        public static final int helth_line_item=0x7f0300cf;
        public static final int huawei_baohu_activity=0x7f0300d0;
        public static final int icon_number_text=0x7f0300d1;
        public static final int image_grid_fragment=0x7f0300d2;
        public static final int indoor_choose_sex_layout=0x7f0300d3;
        public static final int indoor_radio_item=0x7f0300d4;
        public static final int indoor_sport_all_plan_activity=0x7f0300d5;
        public static final int indoor_sport_all_plan_item=0x7f0300d6;
        public static final int indoor_sport_details_activity=0x7f0300d7;
        public static final int indoor_sport_edit_activity=0x7f0300d8;
        public static final int indoor_sport_edit_item=0x7f0300d9;
        public static final int indoor_sport_empty_tip=0x7f0300da;
        public static final int indoor_sport_listview=0x7f0300db;
        public static final int indoor_sport_main_activity=0x7f0300dc;
        public static final int indoor_sport_main_item=0x7f0300dd;
        public static final int indoor_sport_motion_preview_activity=0x7f0300de;
        public static final int indoor_sport_plan_explain_activity=0x7f0300df;
        public static final int indoor_sport_plan_item=0x7f0300e0;
        public static final int indoor_sport_record_activity=0x7f0300e1;
        public static final int indoor_sport_replace_activity=0x7f0300e2;
        public static final int indoor_sport_replace_item=0x7f0300e3;
        public static final int indoor_sport_store_activity=0x7f0300e4;
        public static final int indoor_sport_store_main_activity=0x7f0300e5;
        public static final int indoor_sport_training=0x7f0300e6;
        public static final int indoor_sport_user_item=0x7f0300e7;
        public static final int indoor_training_music_setting_layout=0x7f0300e8;
        public static final int infoset_brithday_selection=0x7f0300e9;
        public static final int infoset_health_selection=0x7f0300ea;
        public static final int infoset_height_selection=0x7f0300eb;
        public static final int infoset_purpose_selection=0x7f0300ec;
        public static final int infoset_sex_selection=0x7f0300ed;
        public static final int infoset_weight_selection=0x7f0300ee;
        public static final int initiate=0x7f0300ef;
        public static final int interest=0x7f0300f0;
        public static final int interest_item=0x7f0300f1;
        public static final int item=0x7f0300f2;
        public static final int item_bluetooth_test=0x7f0300f3;
        public static final int item_hd_start_dialog=0x7f0300f4;
        public static final int item_normal=0x7f0300f5;
        public static final int jpush_richpush_actionbar_layout=0x7f0300f6;
        public static final int layou1=0x7f0300f7;
        public static final int layout2=0x7f0300f8;
        public static final int layout_adname_item=0x7f0300f9;
        public static final int layout_hd_ar_dialog=0x7f0300fa;
        public static final int layout_hd_start_dialog=0x7f0300fb;
        public static final int layout_indoor_training_land_rest=0x7f0300fc;
        public static final int layout_indoor_training_pause=0x7f0300fd;
        public static final int layout_indoor_training_screen_rest=0x7f0300fe;
        public static final int layout_listview_sidebar=0x7f0300ff;
        public static final int layout_radio_button=0x7f030100;
        public static final int layout_tab=0x7f030101;
        public static final int layout_tab_item=0x7f030102;
        public static final int letter_list_view=0x7f030103;
        public static final int linearlayout_mapview=0x7f030104;
        public static final int list_position=0x7f030105;
        public static final int listview=0x7f030106;
        public static final int loading_data_dialog=0x7f030107;
        public static final int loading_foot=0x7f030108;
        public static final int login=0x7f030109;
        public static final int losing_weight_add_diary_activity=0x7f03010a;
        public static final int losing_weight_add_diary_layout_share=0x7f03010b;
        public static final int losing_weight_class_activity=0x7f03010c;
        public static final int losing_weight_class_fragment=0x7f03010d;
        public static final int losing_weight_class_item=0x7f03010e;
        public static final int losing_weight_coach_group_activity=0x7f03010f;
        public static final int losing_weight_curve=0x7f030110;
        public static final int losing_weight_diary_activity=0x7f030111;
        public static final int losing_weight_diary_activity_item=0x7f030112;
        public static final int losing_weight_evaluating_report_activity=0x7f030113;
        public static final int losing_weight_first_report_activity=0x7f030114;
        public static final int losing_weight_four_stage=0x7f030115;
        public static final int losing_weight_main_activity=0x7f030116;
        public static final int losing_weight_me_activity=0x7f030117;
        public static final int losing_weight_plan_activity=0x7f030118;
        public static final int losing_weight_record_activity=0x7f030119;
        public static final int losing_weight_report_list_activity=0x7f03011a;
        public static final int losing_weight_sport_plan_item=0x7f03011b;
        public static final int losing_weight_sport_plan_three_item=0x7f03011c;
        public static final int losing_weight_web_activity=0x7f03011d;
        public static final int losing_weight_week_evaluating_activity=0x7f03011e;
        public static final int losing_weight_week_ranking_activity=0x7f03011f;
        public static final int losing_weight_week_ranking_item=0x7f030120;
        public static final int losing_weight_week_report_item=0x7f030121;
        public static final int losingweight_pay=0x7f030122;
        public static final int losingweight_place_receipt_info=0x7f030123;
        public static final int losingweight_place_select=0x7f030124;
        public static final int losingweight_share_activity=0x7f030125;
        public static final int main=0x7f030126;
        public static final int mapview_mark=0x7f030127;
        public static final int markerview=0x7f030128;
        public static final int markerview_group=0x7f030129;
        public static final int message_button_dialog=0x7f03012a;
        public static final int message_camera_dialog=0x7f03012b;
        public static final int message_list_dialog=0x7f03012c;
        public static final int modify_movement_time=0x7f03012d;
        public static final int more_button=0x7f03012e;
        public static final int my_associated_email=0x7f03012f;
        public static final int my_associated_phone=0x7f030130;
        public static final int my_course_list_item=0x7f030131;
        public static final int my_edit_remarks_activity=0x7f030132;
        public static final int my_fragment_new=0x7f030133;
        public static final int my_plan=0x7f030134;
        public static final int my_plan_des=0x7f030135;
        public static final int my_user_associated_activity=0x7f030136;
        public static final int near_friend_list_item=0x7f030137;
        public static final int near_group_list_item=0x7f030138;
        public static final int no_title_web_activity=0x7f030139;
        public static final int outdoorsport_hd_map=0x7f03013a;
        public static final int outdoorsport_paobu_new=0x7f03013b;
        public static final int outdoorsports_paobu=0x7f03013c;
        public static final int outdoorsports_yuepao=0x7f03013d;
        public static final int paobu_data_show_layout=0x7f03013e;
        public static final int paobu_detail_msg=0x7f03013f;
        public static final int pay_account_details_activity=0x7f030140;
        public static final int pay_authentication_activity=0x7f030141;
        public static final int pay_billing_details_item=0x7f030142;
        public static final int pay_binding_account_activity=0x7f030143;
        public static final int pay_check_the_identity_activity=0x7f030144;
        public static final int pay_for_the_account_activity=0x7f030145;
        public static final int pay_for_the_account_item=0x7f030146;
        public static final int pay_result=0x7f030147;
        public static final int pay_verify_phone_activity=0x7f030148;
        public static final int pay_wallet_activity=0x7f030149;
        public static final int pay_withdraw_deposit_activity=0x7f03014a;
        public static final int pay_withdraw_deposit_finish_activity=0x7f03014b;
        public static final int plan=0x7f03014c;
        public static final int plan_list_item=0x7f03014d;
        public static final int poi_result_list=0x7f03014e;
        public static final int points_toast_view=0x7f03014f;
        public static final int preview=0x7f030150;
        public static final int protect_setting_web=0x7f030151;
        public static final int public_fragment=0x7f030152;
        public static final int pull_to_refresh_header_horizontal=0x7f030153;
        public static final int pull_to_refresh_header_vertical=0x7f030154;
        public static final int pulley_pw=0x7f030155;
        public static final int pulllistview=0x7f030156;
        public static final int pullswlistview=0x7f030157;
        public static final int punch_card_dialog_layout=0x7f030158;
        public static final int punch_card_edit_activity=0x7f030159;
        public static final int punch_card_item=0x7f03015a;
        public static final int punch_card_list_activity=0x7f03015b;
        public static final int punch_card_selector_layout=0x7f03015c;
        public static final int rank_dryp_list_item=0x7f03015d;
        public static final int rank_filter=0x7f03015e;
        public static final int rank_list_item=0x7f03015f;
        public static final int re_course_video_details=0x7f030160;
        public static final int re_course_web_details=0x7f030161;
        public static final int recommend_news_item=0x7f030162;
        public static final int recommend_web=0x7f030163;
        public static final int recomment_detail=0x7f030164;
        public static final int recomment_detail_item2=0x7f030165;
        public static final int recomment_list_item=0x7f030166;
        public static final int record_best_score=0x7f030167;
        public static final int record_charts_activity=0x7f030168;
        public static final int record_game=0x7f030169;
        public static final int record_game_bisai_item=0x7f03016a;
        public static final int record_game_yuepao_item=0x7f03016b;
        public static final int record_main=0x7f03016c;
        public static final int record_yundong=0x7f03016d;
        public static final int record_yundong_list_item1=0x7f03016e;
    }

    public static final class id {
		public static final int umeng_comm_album_swipe_layout=0x7f0a0808;
		public static final int umeng_comm_at_friend_btn=0x7f0a08d9;
		public static final int umeng_comm_at_friend_listview=0x7f0a0813;
		public static final int umeng_comm_back=0x7f0a08f2;
		public static final int umeng_comm_back_btn=0x7f0a0869;
		public static final int umeng_comm_badge_view=0x7f0a0852;
		public static final int umeng_comm_base_empty_viewstub=0x7f0a0818;
		public static final int umeng_comm_base_loading_viewstub=0x7f0a0817;
		public static final int umeng_comm_baseview=0x7f0a0828;
		public static final int umeng_comm_btn_back_app=0x7f0a0884;
		public static final int umeng_comm_btn_right_lh=0x7f0a088b;
		public static final int umeng_comm_bv_back_lh=0x7f0a0887;
		public static final int umeng_comm_cancel_layout=0x7f0a08af;
		public static final int umeng_comm_cancel_tv=0x7f0a08b0;
		public static final int umeng_comm_cb_photo_lpsi=0x7f0a0881;
		public static final int umeng_comm_clip_back=0x7f0a08be;
		public static final int umeng_comm_clip_layout=0x7f0a08c0;
		public static final int umeng_comm_clip_save=0x7f0a08bf;
		public static final int umeng_comm_clip_title=0x7f0a08bd;
		public static final int umeng_comm_comment_count_tv=0x7f0a0845;
		public static final int umeng_comm_comment_edit_layout=0x7f0a0841;
		public static final int umeng_comm_comment_edittext=0x7f0a081e;
		public static final int umeng_comm_comment_indicator=0x7f0a0820;
		public static final int umeng_comm_comment_layout=0x7f0a083c;
		public static final int umeng_comm_comment_line=0x7f0a081b;
		public static final int umeng_comm_comment_name=0x7f0a08b6;
		public static final int umeng_comm_comment_send_button=0x7f0a081c;
		public static final int umeng_comm_comment_time=0x7f0a08b7;
		public static final int umeng_comm_comment_tv=0x7f0a0836;
		public static final int umeng_comm_comment_viewPager=0x7f0a0821;
		public static final int umeng_comm_comments_list=0x7f0a0840;
		public static final int umeng_comm_comments_listview=0x7f0a08b1;
		public static final int umeng_comm_commnet_edit_layout=0x7f0a0907;
		public static final int umeng_comm_content_layout=0x7f0a0839;
		public static final int umeng_comm_copy_layout=0x7f0a08ad;
		public static final int umeng_comm_copy_tv=0x7f0a08ae;
		public static final int umeng_comm_current_pos=0x7f0a089e;
		public static final int umeng_comm_delete_layout=0x7f0a08ab;
		public static final int umeng_comm_delete_tv=0x7f0a08ac;
		public static final int umeng_comm_devide_line_layout=0x7f0a0847;
		public static final int umeng_comm_dialog_btn=0x7f0a082b;
		public static final int umeng_comm_dialog_content=0x7f0a08a8;
		public static final int umeng_comm_distance=0x7f0a0832;
		public static final int umeng_comm_divide_id=0x7f0a086e;
		public static final int umeng_comm_divide_line_1=0x7f0a08c6;
		public static final int umeng_comm_divider=0x7f0a08b3;
		public static final int umeng_comm_emoji=0x7f0a081d;
		public static final int umeng_comm_emoji_icon=0x7f0a0822;
		public static final int umeng_comm_emojiview=0x7f0a081f;
		public static final int umeng_comm_empty=0x7f0a0823;
		public static final int umeng_comm_fans_count_tv=0x7f0a0904;
		public static final int umeng_comm_favorites_textview=0x7f0a082c;
		public static final int umeng_comm_favortes=0x7f0a0859;
		public static final int umeng_comm_feed_action_layout=0x7f0a0849;
		public static final int umeng_comm_feed_action_topline1=0x7f0a0848;
		public static final int umeng_comm_feed_action_topline2=0x7f0a084a;
		public static final int umeng_comm_feed_container=0x7f0a0827;
		public static final int umeng_comm_feed_content_layout=0x7f0a0842;
		public static final int umeng_comm_feed_detail_root=0x7f0a0824;
		public static final int umeng_comm_feed_empty=0x7f0a08e8;
		public static final int umeng_comm_feed_listview=0x7f0a084c;
		public static final int umeng_comm_feed_refresh_layout=0x7f0a083f;
		public static final int umeng_comm_feed_title_layout=0x7f0a0825;
		public static final int umeng_comm_feed_title_line=0x7f0a0826;
		public static final int umeng_comm_feeds_frag_id=0x7f0a086f;
		public static final int umeng_comm_feeds_frmg_divider=0x7f0a086c;
		public static final int umeng_comm_feeds_tips=0x7f0a084e;
		public static final int umeng_comm_find_baset=0x7f0a084f;
		public static final int umeng_comm_follow_user_count_tv=0x7f0a0901;
		public static final int umeng_comm_follow_user_layout=0x7f0a0900;
		public static final int umeng_comm_followed_user_tv=0x7f0a0902;
		public static final int umeng_comm_forard_text_tv=0x7f0a0834;
		public static final int umeng_comm_forward_count_tv=0x7f0a0846;
		public static final int umeng_comm_forward_img=0x7f0a08c9;
		public static final int umeng_comm_forward_layout=0x7f0a083b;
		public static final int umeng_comm_forward_text=0x7f0a08ca;
		public static final int umeng_comm_forward_tv=0x7f0a0837;
		public static final int umeng_comm_friend_id=0x7f0a086d;
		public static final int umeng_comm_friend_listview=0x7f0a0814;
		public static final int umeng_comm_friend_name=0x7f0a080b;
		public static final int umeng_comm_friend_picture=0x7f0a080a;
		public static final int umeng_comm_friends=0x7f0a0854;
		public static final int umeng_comm_friends_level=0x7f0a0870;
		public static final int umeng_comm_friends_progressbar=0x7f0a0899;
		public static final int umeng_comm_gender_textview_femal=0x7f0a0872;
		public static final int umeng_comm_gender_textview_male=0x7f0a0871;
		public static final int umeng_comm_guide_container=0x7f0a0873;
		public static final int umeng_comm_gv_photos_ar=0x7f0a0891;
		public static final int umeng_comm_hl_head_ar=0x7f0a0886;
		public static final int umeng_comm_image_browser_divider=0x7f0a0875;
		public static final int umeng_comm_image_browser_gridview=0x7f0a0874;
		public static final int umeng_comm_image_cancel=0x7f0a0877;
		public static final int umeng_comm_image_confirm=0x7f0a0878;
		public static final int umeng_comm_image_delete=0x7f0a087a;
		public static final int umeng_comm_image_header=0x7f0a0876;
		public static final int umeng_comm_image_progressbar=0x7f0a089b;
		public static final int umeng_comm_image_selected=0x7f0a0879;
		public static final int umeng_comm_imagebrowser_view=0x7f0a089a;
		public static final int umeng_comm_info_layout=0x7f0a08fb;
		public static final int umeng_comm_iv_album_la=0x7f0a087c;
		public static final int umeng_comm_iv_back_vb=0x7f0a0888;
		public static final int umeng_comm_iv_content_vpp=0x7f0a0896;
		public static final int umeng_comm_iv_index_la=0x7f0a087f;
		public static final int umeng_comm_iv_photo_lpsi=0x7f0a0880;
		public static final int umeng_comm_layout=0x7f0a0894;
		public static final int umeng_comm_layout_album_ar=0x7f0a0892;
		public static final int umeng_comm_layout_left_la=0x7f0a087b;
		public static final int umeng_comm_layout_toolbar_ar=0x7f0a088d;
		public static final int umeng_comm_layout_top_app=0x7f0a0883;
		public static final int umeng_comm_like_action_tv=0x7f0a083e;
		public static final int umeng_comm_like_count=0x7f0a08a1;
		public static final int umeng_comm_like_count_tv=0x7f0a0843;
		public static final int umeng_comm_like_icon=0x7f0a08a0;
		public static final int umeng_comm_like_layout=0x7f0a083d;
		public static final int umeng_comm_like_tv=0x7f0a0838;
		public static final int umeng_comm_like_user_listview=0x7f0a089f;
		public static final int umeng_comm_like_user_name=0x7f0a08a3;
		public static final int umeng_comm_like_user_profile=0x7f0a08a2;
		public static final int umeng_comm_like_users_layout=0x7f0a0844;
		public static final int umeng_comm_listview=0x7f0a08a4;
		public static final int umeng_comm_load_more=0x7f0a08b4;
		public static final int umeng_comm_load_url_bar=0x7f0a0819;
		public static final int umeng_comm_loadding_pb=0x7f0a08a7;
		public static final int umeng_comm_loc_layout=0x7f0a08d7;
		public static final int umeng_comm_location_text=0x7f0a08cf;
		public static final int umeng_comm_lv_ablum_ar=0x7f0a0893;
		public static final int umeng_comm_main_container=0x7f0a084b;
		public static final int umeng_comm_msg_comment_content=0x7f0a08b8;
		public static final int umeng_comm_msg_comment_header=0x7f0a08b5;
		public static final int umeng_comm_msg_comment_like_tv=0x7f0a08b9;
		public static final int umeng_comm_msg_comment_loadmore=0x7f0a08b2;
		public static final int umeng_comm_msg_gridview=0x7f0a0897;
		public static final int umeng_comm_msg_images_gv_viewstub=0x7f0a0835;
		public static final int umeng_comm_msg_location=0x7f0a082f;
		public static final int umeng_comm_msg_location_text=0x7f0a0830;
		public static final int umeng_comm_msg_text=0x7f0a0831;
		public static final int umeng_comm_msg_time_tv=0x7f0a082d;
		public static final int umeng_comm_msg_user_name=0x7f0a082e;
		public static final int umeng_comm_my_comment_fragment=0x7f0a08ba;
		public static final int umeng_comm_my_fans_layout=0x7f0a0903;
		public static final int umeng_comm_my_fans_tv=0x7f0a0905;
		public static final int umeng_comm_my_like_fragment=0x7f0a08bb;
		public static final int umeng_comm_my_msg_fragment=0x7f0a08bc;
		public static final int umeng_comm_my_notify=0x7f0a085b;
		public static final int umeng_comm_nearby_recommend=0x7f0a0855;
		public static final int umeng_comm_new_post_btn=0x7f0a084d;
		public static final int umeng_comm_notification=0x7f0a085a;
		public static final int umeng_comm_notify_badge_view=0x7f0a085c;
		public static final int umeng_comm_origin_img_tv=0x7f0a089d;
		public static final int umeng_comm_other_info=0x7f0a080c;
		public static final int umeng_comm_pb_loading_vpp=0x7f0a0895;
		public static final int umeng_comm_pick_photo_layout=0x7f0a08d5;
		public static final int umeng_comm_pick_topic_btn=0x7f0a08d2;
		public static final int umeng_comm_portrait_layout=0x7f0a08f5;
		public static final int umeng_comm_post_action_bar=0x7f0a08c2;
		public static final int umeng_comm_post_back_btn=0x7f0a08c3;
		public static final int umeng_comm_post_loc_icon=0x7f0a08ce;
		public static final int umeng_comm_post_loc_progressbar=0x7f0a08cd;
		public static final int umeng_comm_post_msg_edittext=0x7f0a08c7;
		public static final int umeng_comm_post_ok_btn=0x7f0a08c5;
		public static final int umeng_comm_post_tv=0x7f0a08c4;
		public static final int umeng_comm_posted_count_tv=0x7f0a08fd;
		public static final int umeng_comm_posted_layout=0x7f0a08fc;
		public static final int umeng_comm_posted_msg_tv=0x7f0a08fe;
		public static final int umeng_comm_prev_images_gv=0x7f0a08c8;
		public static final int umeng_comm_progress_viewstub=0x7f0a0898;
		public static final int umeng_comm_push_layout=0x7f0a08dc;
		public static final int umeng_comm_push_setting_text=0x7f0a08dd;
		public static final int umeng_comm_realtime=0x7f0a0856;
		public static final int umeng_comm_recommend_user_title=0x7f0a08df;
		public static final int umeng_comm_relative_user=0x7f0a08e4;
		public static final int umeng_comm_relative_user_llView=0x7f0a08e5;
		public static final int umeng_comm_reply_comment_tv=0x7f0a08e3;
		public static final int umeng_comm_report_comment_tv=0x7f0a08e1;
		public static final int umeng_comm_report_layout=0x7f0a08a9;
		public static final int umeng_comm_report_line=0x7f0a08e2;
		public static final int umeng_comm_report_tv=0x7f0a08aa;
		public static final int umeng_comm_save_bt=0x7f0a08ee;
		public static final int umeng_comm_save_img_tv=0x7f0a089c;
		public static final int umeng_comm_search_edittext=0x7f0a0811;
		public static final int umeng_comm_segment_view=0x7f0a086b;
		public static final int umeng_comm_sel_checkbox=0x7f0a08ea;
		public static final int umeng_comm_sel_imageview=0x7f0a08e9;
		public static final int umeng_comm_select_layout=0x7f0a08da;
		public static final int umeng_comm_select_location_btn=0x7f0a08d8;
		public static final int umeng_comm_setting_back=0x7f0a08ec;
		public static final int umeng_comm_setting_recommend=0x7f0a085e;
		public static final int umeng_comm_setting_title=0x7f0a08ed;
		public static final int umeng_comm_swipe_layout=0x7f0a0806;
		public static final int umeng_comm_take_photo_btn=0x7f0a08d4;
		public static final int umeng_comm_take_photo_layout=0x7f0a08d3;
		public static final int umeng_comm_title_back_btn=0x7f0a0850;
		public static final int umeng_comm_title_bar_root=0x7f0a08eb;
		public static final int umeng_comm_title_layout=0x7f0a08fa;
		public static final int umeng_comm_title_notify_btn=0x7f0a0853;
		public static final int umeng_comm_title_setting_btn=0x7f0a08ef;
		public static final int umeng_comm_title_tv=0x7f0a0851;
		public static final int umeng_comm_topic_desc_tv=0x7f0a0863;
		public static final int umeng_comm_topic_edittext=0x7f0a08f4;
		public static final int umeng_comm_topic_edittext_layout=0x7f0a08f1;
		public static final int umeng_comm_topic_icon=0x7f0a0860;
		public static final int umeng_comm_topic_layout=0x7f0a08d1;
		public static final int umeng_comm_topic_recommend=0x7f0a0858;
		public static final int umeng_comm_topic_search=0x7f0a08f3;
		public static final int umeng_comm_topic_search_title_layout=0x7f0a08f0;
		public static final int umeng_comm_topic_togglebutton=0x7f0a0861;
		public static final int umeng_comm_topic_tv=0x7f0a0862;
		public static final int umeng_comm_tv_album_ar=0x7f0a088e;
		public static final int umeng_comm_tv_count_la=0x7f0a087e;
		public static final int umeng_comm_tv_line_ar=0x7f0a088f;
		public static final int umeng_comm_tv_name_la=0x7f0a087d;
		public static final int umeng_comm_tv_number=0x7f0a088c;
		public static final int umeng_comm_tv_percent_app=0x7f0a0885;
		public static final int umeng_comm_tv_preview_ar=0x7f0a0890;
		public static final int umeng_comm_tv_title_lh=0x7f0a088a;
		public static final int umeng_comm_tv_title_vb=0x7f0a0889;
		public static final int umeng_comm_user_albums_tv=0x7f0a08ff;
		public static final int umeng_comm_user_albun_gv=0x7f0a0809;
		public static final int umeng_comm_user_empty=0x7f0a08e7;
		public static final int umeng_comm_user_followed_container=0x7f0a085f;
		public static final int umeng_comm_user_gender=0x7f0a08f8;
		public static final int umeng_comm_user_gridview=0x7f0a0865;
		public static final int umeng_comm_user_header=0x7f0a08f6;
		public static final int umeng_comm_user_icon=0x7f0a08e0;
		public static final int umeng_comm_user_info_btn=0x7f0a086a;
		public static final int umeng_comm_user_info_fragment_container=0x7f0a0906;
		public static final int umeng_comm_user_name=0x7f0a0867;
		public static final int umeng_comm_user_name_tv=0x7f0a08f7;
		public static final int umeng_comm_user_picture=0x7f0a0866;
		public static final int umeng_comm_user_recommend=0x7f0a0857;
		public static final int umeng_comm_user_swipe_layout=0x7f0a0864;
		public static final int umeng_comm_user_topic_tv=0x7f0a08f9;
		public static final int umeng_comm_usercenter_recommend=0x7f0a085d;
		public static final int umeng_comm_vp_base_app=0x7f0a0882;
		public static final int umeng_comm_webview=0x7f0a081a;
		public static final int umeng_common_switch_button=0x7f0a08de;
		public static final int umeng_community_bottom=0x7f0a08cb;
		public static final int umeng_community_loc_layout=0x7f0a08cc;
		public static final int umeng_community_post_tab_bar=0x7f0a08d0;
		public static final int umeng_socialize_share_root=0x7f0a08c1;
		public static final int unit=0x7f0a0415;
		public static final int unread_msg_number=0x7f0a054a;
		public static final int user_grade=0x7f0a05f0;
		public static final int user_points=0x7f0a05f1;
		public static final int user_portrait_img_btn=0x7f0a082a;
		public static final int userinfo_age=0x7f0a0340;
		public static final int userinfo_all=0x7f0a033c;
		public static final int userinfo_evaluation=0x7f0a0341;
		public static final int userinfo_gender=0x7f0a033f;
		public static final int userinfo_img=0x7f0a033d;
		public static final int userinfo_name=0x7f0a033e;
		public static final int vPager=0x7f0a007c;
		public static final int video_data_area=0x7f0a011b;
		public static final int video_icon=0x7f0a011a;
		public static final int video_preview=0x7f0a0418;
		public static final int video_preview_sure_btn=0x7f0a041a;
		public static final int video_preview_text=0x7f0a0419;
		public static final int video_view=0x7f0a06ac;
		public static final int view1=0x7f0a022e;
		public static final int view2=0x7f0a0232;
		public static final int view3=0x7f0a0237;
		public static final int viewPager=0x7f0a004e;
		public static final int view_huaxian=0x7f0a06a0;
		public static final int view_line=0x7f0a0143;
		public static final int view_line_one=0x7f0a06f2;
		public static final int view_line_plan_mode=0x7f0a075f;
		public static final int view_mid=0x7f0a0754;
		public static final int view_none=0x7f0a01ef;
		public static final int view_scheme_one=0x7f0a059c;
		public static final int view_scheme_two=0x7f0a059f;
		public static final int view_space=0x7f0a021d;
		public static final int view_tab=0x7f0a009a;
		public static final int viewfinder_view=0x7f0a00fb;
		public static final int voice_choose=0x7f0a03c4;
		public static final int voice_list=0x7f0a094c;
		public static final int vv_main=0x7f0a0249;
		public static final int wakeup_status=0x7f0a0789;
		public static final int webView=0x7f0a0673;
		public static final int web_ProgressBar=0x7f0a0280;
		public static final int web_view=0x7f0a0281;
		public static final int webview=0x7f0a0013;
		public static final int webview_detail=0x7f0a06ad;
		public static final int wechat_binding_account=0x7f0a0653;
		public static final int wechat_name=0x7f0a0654;
		public static final int weight=0x7f0a0163;
		public static final int winmain=0x7f0a0570;
		public static final int yepao_msg_number=0x7f0a0062;
		public static final int you_feel=0x7f0a0916;
		public static final int yuepao_msg_number=0x7f0a09a1;
		public static final int yuepao_pic=0x7f0a096e;
		public static final int yundong_btn_kangzu=0x7f0a0997;
		public static final int yundong_btn_other=0x7f0a0996;
		public static final int yundong_btn_paobu=0x7f0a0998;
		public static final int yundong_btn_tubu=0x7f0a0995;
		public static final int yundong_main_sports=0x7f0a05f2;
		public static final int yundong_menu_ar=0x7f0a09a8;
		public static final int yundong_menu_ar_l=0x7f0a09a7;
		public static final int yundong_menu_kangzu=0x7f0a099e;
		public static final int yundong_menu_losingweight=0x7f0a09a3;
		public static final int yundong_menu_losingweight_ll=0x7f0a09a2;
		public static final int yundong_menu_paobu=0x7f0a099c;
		public static final int yundong_menu_paobujipb=0x7f0a09a4;
		public static final int yundong_menu_paobujitb=0x7f0a09a5;
		public static final int yundong_menu_qixing=0x7f0a099f;
		public static final int yundong_menu_time=0x7f0a09a6;
		public static final int yundong_menu_tubu=0x7f0a099d;
		public static final int yundong_menu_yuepao=0x7f0a09a0;
		public static final int yuyin_type=0x7f0a0782;
		public static final int zhifubao_binding_account=0x7f0a0655;
		public static final int zhifubao_name=0x7f0a0656;
    }

    public static final class drawable {
		public static final int about_dr=0x7f020000;
		public static final int actionbar_camera_icon=0x7f020001;
		public static final int actionsheet_bottom_normal=0x7f020002;
		public static final int actionsheet_bottom_pressed=0x7f020003;
		public static final int actionsheet_middle_normal=0x7f020004;
		public static final int actionsheet_middle_pressed=0x7f020005;
		public static final int actionsheet_single_normal=0x7f020006;
		public static final int actionsheet_single_pressed=0x7f020007;
		public static final int actionsheet_top_normal=0x7f020008;
		public static final int actionsheet_top_pressed=0x7f020009;
		public static final int add=0x7f02000a;
		public static final int add_backgro=0x7f02000b;
		public static final int add_friends=0x7f02000c;
		public static final int add_icon=0x7f02000d;
		public static final int add_over=0x7f02000e;
		public static final int add_project=0x7f02000f;
		public static final int anim_ar_compass=0x7f020010;
		public static final int app_panel_video_icon=0x7f020011;
		public static final int ar_arhunter=0x7f020012;
		public static final int ar_blue_backgro=0x7f020013;
		public static final int ar_compass=0x7f020014;
		public static final int ar_compass1=0x7f020015;
		public static final int ar_compass2=0x7f020016;
		public static final int ar_fox_catch=0x7f020017;
		public static final int ar_fox_head=0x7f020018;
		public static final int ar_fox_head_motion_graph=0x7f020019;
		public static final int ar_fox_runaway=0x7f02001a;
		public static final int ar_fullcover=0x7f02001b;
		public static final int ar_help=0x7f02001c;
		public static final int ar_loading=0x7f02001d;
		public static final int ar_loading_backgro=0x7f02001e;
		public static final int ar_location=0x7f02001f;
		public static final int ar_share_2weima=0x7f020020;
		public static final int ar_share_cover=0x7f020021;
		public static final int ar_share_menban=0x7f020022;
		public static final int arrow=0x7f020023;
		public static final int arrow_down=0x7f020024;
		public static final int arrow_down_gray=0x7f020025;
		public static final int arrow_up=0x7f020026;
		public static final int back_button_nor=0x7f020027;
		public static final int back_button_press=0x7f020028;
		public static final int badminton=0x7f020029;
		public static final int badminton_pre=0x7f02002a;
		public static final int basketball=0x7f02002b;
		public static final int basketball_pre=0x7f02002c;
		public static final int bg_bug_scale=0x7f02002d;
		public static final int bg_points_toast=0x7f02002e;
		public static final int bg_punch_card_dialog=0x7f02002f;
		public static final int bg_scale_set_goal=0x7f020030;
		public static final int bg_textview=0x7f020031;
		public static final int bg_upgrade=0x7f020032;
		public static final int bg_user_feel=0x7f020033;
		public static final int bike=0x7f020034;
		public static final int bike_man_back0000=0x7f020035;
		public static final int bike_man_back0003=0x7f020036;
		public static final int bike_man_back0006=0x7f020037;
		public static final int bike_man_back0009=0x7f020038;
		public static final int bike_man_back0012=0x7f020039;
		public static final int bike_man_back0015=0x7f02003a;
		public static final int bike_man_back0018=0x7f02003b;
		public static final int bike_man_back0021=0x7f02003c;
		public static final int bike_man_front0000=0x7f02003d;
		public static final int bike_man_front0003=0x7f02003e;
		public static final int bike_man_front0006=0x7f02003f;
		public static final int bike_man_front0009=0x7f020040;
		public static final int bike_man_front0012=0x7f020041;
		public static final int bike_man_front0015=0x7f020042;
		public static final int bike_man_front0018=0x7f020043;
		public static final int bike_man_front0021=0x7f020044;
		public static final int bike_man_left0000=0x7f020045;
		public static final int bike_man_left0003=0x7f020046;
		public static final int bike_man_left0006=0x7f020047;
		public static final int bike_man_left0009=0x7f020048;
		public static final int bike_man_left0012=0x7f020049;
		public static final int bike_man_left0015=0x7f02004a;
		public static final int bike_man_left0018=0x7f02004b;
		public static final int bike_man_left0021=0x7f02004c;
		public static final int bike_man_right0000=0x7f02004d;
		public static final int bike_man_right0003=0x7f02004e;
		public static final int bike_man_right0006=0x7f02004f;
		public static final int bike_man_right0009=0x7f020050;
		public static final int bike_man_right0012=0x7f020051;
		public static final int bike_man_right0015=0x7f020052;
    
		public static final int bike_man_right0018=0x7f020053;
		public static final int bike_man_right0021=0x7f020054;
		public static final int bike_press=0x7f020055;
		public static final int bike_woman_back0000=0x7f020056;
		public static final int bike_woman_back0003=0x7f020057;
		public static final int bike_woman_back0006=0x7f020058;
		public static final int bike_woman_back0009=0x7f020059;
		public static final int bike_woman_back0012=0x7f02005a;
		public static final int bike_woman_back0015=0x7f02005b;
		public static final int bike_woman_back0018=0x7f02005c;
		public static final int bike_woman_back0021=0x7f02005d;
		public static final int bike_woman_front0000=0x7f02005e;
		public static final int bike_woman_front0003=0x7f02005f;
		public static final int bike_woman_front0006=0x7f020060;
		public static final int bike_woman_front0009=0x7f020061;
		public static final int bike_woman_front0012=0x7f020062;
		public static final int bike_woman_front0015=0x7f020063;
		public static final int bike_woman_front0018=0x7f020064;
		public static final int bike_woman_front0021=0x7f020065;
		public static final int bike_woman_left0000=0x7f020066;
		public static final int bike_woman_left0003=0x7f020067;
		public static final int bike_woman_left0006=0x7f020068;
		public static final int bike_woman_left0009=0x7f020069;
		public static final int bike_woman_left0012=0x7f02006a;
		public static final int bike_woman_left0015=0x7f02006b;
		public static final int bike_woman_left0018=0x7f02006c;
		public static final int bike_woman_left0021=0x7f02006d;
		public static final int bike_woman_right0000=0x7f02006e;
		public static final int bike_woman_right0003=0x7f02006f;
		public static final int bike_woman_right0006=0x7f020070;
		public static final int bike_woman_right0009=0x7f020071;
		public static final int bike_woman_right0012=0x7f020072;
		public static final int bike_woman_right0015=0x7f020073;
		public static final int bike_woman_right0018=0x7f020074;
		public static final int bike_woman_right0021=0x7f020075;
		public static final int bk_corners_blue_left=0x7f020076;
		public static final int bk_corners_blue_right=0x7f020077;
		public static final int bk_corners_dfn_left=0x7f020078;
		public static final int bk_corners_dfn_right=0x7f020079;
		public static final int bk_corners_green_left=0x7f02007a;
		public static final int bk_corners_green_right=0x7f02007b;
		public static final int bk_corners_orange_left=0x7f02007c;
		public static final int bk_corners_orange_right=0x7f02007d;
		public static final int bk_corners_red_left=0x7f02007e;
		public static final int bk_corners_red_right=0x7f02007f;
		public static final int bk_corners_rosred_left=0x7f020080;
		public static final int bk_corners_rosred_right=0x7f020081;
		public static final int bk_corners_violet_left=0x7f020082;
		public static final int bk_corners_violet_right=0x7f020083;
		public static final int black_circle=0x7f020084;
		public static final int black_left_corner=0x7f020085;
		public static final int black_left_corner_normal=0x7f020086;
		public static final int black_left_corner_pressed=0x7f020087;
		public static final int black_right_corner=0x7f020088;
		public static final int black_text_selector=0x7f020089;
		public static final int black_white_text_selector=0x7f02008a;
		public static final int bluetooth_pic=0x7f02008b;
		public static final int bluetooth_pic_set=0x7f02008c;
		public static final int bmi=0x7f02008d;
		public static final int bmr=0x7f02008e;
		public static final int bones=0x7f02008f;
		public static final int bowling=0x7f020090;
		public static final int bowling_pre=0x7f020091;
		public static final int boxing=0x7f020092;
		public static final int boxing_pre=0x7f020093;
		public static final int boy0000=0x7f020094;
		public static final int boy0003=0x7f020095;
		public static final int boy0006=0x7f020096;
		public static final int boy0009=0x7f020097;
		public static final int boy0012=0x7f020098;
		public static final int boy0015=0x7f020099;
		public static final int boy0018=0x7f02009a;
		public static final int boy0021=0x7f02009b;
		public static final int boy_def=0x7f02009c;
		public static final int boy_pre=0x7f02009d;
		public static final int btn_back_selector=0x7f02009e;
		public static final int btn_bg_corner_gray_normal=0x7f02009f;
		public static final int btn_bg_corner_gray_press=0x7f0200a0;
		public static final int btn_bg_corner_gray_selector=0x7f0200a1;
		public static final int btn_black_corners_new=0x7f0200a2;
		public static final int btn_blue_selector=0x7f0200a3;
		public static final int btn_cancel_bj=0x7f0200a4;
		public static final int btn_cancel_normal_shape=0x7f0200a5;
		public static final int btn_cancel_pressed_shape=0x7f0200a6;
		public static final int btn_dfn_selector=0x7f0200a7;
		public static final int btn_green_long_new=0x7f0200a8;
		public static final int btn_green_long_square=0x7f0200a9;
		public static final int btn_green_new=0x7f0200aa;
		public static final int btn_green_selector=0x7f0200ab;
		public static final int btn_indoor_all_selector=0x7f0200ac;
		public static final int btn_indoor_hottest_selector=0x7f0200ad;
		public static final int btn_indoor_newest_selector=0x7f0200ae;
		public static final int btn_indoor_plan_selector=0x7f0200af;
		public static final int btn_list_text=0x7f0200b0;
		public static final int btn_red_corners_new=0x7f0200b1;
		public static final int btn_red_long_new=0x7f0200b2;
		public static final int btn_red_selector=0x7f0200b3;
		public static final int btn_rosred_selector=0x7f0200b4;
		public static final int btn_titlebar=0x7f0200b5;
		public static final int btn_violet_selector=0x7f0200b6;
		public static final int button_nor=0x7f0200b7;
		public static final int button_press=0x7f0200b8;
		public static final int camara_button=0x7f0200b9;
		public static final int camara_change=0x7f0200ba;
		public static final int camara_chosse=0x7f0200bb;
		public static final int camara_logo=0x7f0200bc;
		public static final int camara_picture=0x7f0200bd;
		public static final int camera_a1=0x7f0200be;
		public static final int camera_a2=0x7f0200bf;
		public static final int camera_a3=0x7f0200c0;
		public static final int camera_a4=0x7f0200c1;
		public static final int camera_a5=0x7f0200c2;
		public static final int camera_a6=0x7f0200c3;
		public static final int camera_a7=0x7f0200c4;
		public static final int camera_delete=0x7f0200c5;
		public static final int camera_s10=0x7f0200c6;
		public static final int camera_s11=0x7f0200c7;
		public static final int camera_s12=0x7f0200c8;
		public static final int camera_s4=0x7f0200c9;
		public static final int camera_s5=0x7f0200ca;
		public static final int camera_s6=0x7f0200cb;
		public static final int camera_s7=0x7f0200cc;
		public static final int camera_s8=0x7f0200cd;
		public static final int camera_s9=0x7f0200ce;
		public static final int camera_shuiyin_bg=0x7f0200cf;
		public static final int camera_switch_normal=0x7f0200d0;
		public static final int camera_switch_pressed=0x7f0200d1;
		public static final int camera_switch_selector=0x7f0200d2;
		public static final int camera_zoom=0x7f0200d3;
		public static final int cemara=0x7f0200d4;
		public static final int chart_left_corner=0x7f0200d5;
		public static final int chat_error_item_bg=0x7f0200d6;
		public static final int chat_file_normal=0x7f0200d7;
		public static final int chat_file_pressed=0x7f0200d8;
		public static final int chat_file_selector=0x7f0200d9;
		public static final int chat_image_normal=0x7f0200da;
		public static final int chat_image_pressed=0x7f0200db;
		public static final int chat_image_selector=0x7f0200dc;
		public static final int chat_item_file=0x7f0200dd;
		public static final int chat_location_noraml=0x7f0200de;
		public static final int chat_location_pressed=0x7f0200df;
		public static final int chat_location_selector=0x7f0200e0;
		public static final int chat_press_speak_btn=0x7f0200e1;
		public static final int chat_send_btn_selector=0x7f0200e2;
		public static final int chat_takepic_normal=0x7f0200e3;
		public static final int chat_takepic_pressed=0x7f0200e4;
		public static final int chat_takepic_selector=0x7f0200e5;
		public static final int chat_video_mask_to=0x7f0200e6;
		public static final int chat_video_normal=0x7f0200e7;
		public static final int chat_video_pressed=0x7f0200e8;
		public static final int chat_video_selector=0x7f0200e9;
		public static final int chat_voice_call_normal=0x7f0200ea;
		public static final int chat_voice_call_pressed=0x7f0200eb;
		public static final int chat_voice_call_receive=0x7f0200ec;
		public static final int chat_voice_call_selector=0x7f0200ed;
		public static final int chat_voice_call_self=0x7f0200ee;
		public static final int chatfrom_bg=0x7f0200ef;
		public static final int chatfrom_bg_focused=0x7f0200f0;
		public static final int chatfrom_bg_normal=0x7f0200f1;
		public static final int chatfrom_voice_playing=0x7f0200f2;
		public static final int chatfrom_voice_playing_f1=0x7f0200f3;
		public static final int chatfrom_voice_playing_f2=0x7f0200f4;
		public static final int chatfrom_voice_playing_f3=0x7f0200f5;
		public static final int chatting_biaoqing_btn_enable=0x7f0200f6;
		public static final int chatting_biaoqing_btn_normal=0x7f0200f7;
		public static final int chatting_setmode_keyboard_btn=0x7f0200f8;
		public static final int chatting_setmode_keyboard_btn_normal=0x7f0200f9;
		public static final int chatting_setmode_keyboard_btn_pressed=0x7f0200fa;
		public static final int chatting_setmode_voice_btn=0x7f0200fb;
		public static final int chatting_setmode_voice_btn_normal=0x7f0200fc;
		public static final int chatting_setmode_voice_btn_pressed=0x7f0200fd;
		public static final int chatto_bg=0x7f0200fe;
		public static final int chatto_voice_playing=0x7f0200ff;
		public static final int chatto_voice_playing_f1=0x7f020100;
		public static final int chatto_voice_playing_f2=0x7f020101;
		public static final int chatto_voice_playing_f3=0x7f020102;
		public static final int check=0x7f020103;
		public static final int check_edit=0x7f020104;
		public static final int check_point=0x7f020105;
		public static final int checkbox_look_close=0x7f020106;
		public static final int checkbox_selector=0x7f020107;
		public static final int checkbox_sex_boy=0x7f020108;
		public static final int checkbox_sex_girl=0x7f020109;
		public static final int checkbox_style=0x7f02010a;
		public static final int checkbox_style1=0x7f02010b;
		public static final int checkbox_style3=0x7f02010c;
		public static final int checkbox_text_green=0x7f02010d;
		public static final int checkbox_text_green2=0x7f02010e;
		public static final int checkbox_tixing_fat=0x7f02010f;
		public static final int checkbox_tixing_fat2=0x7f020110;
		public static final int checkbox_tixing_fat3=0x7f020111;
		public static final int checkbox_tixing_heavi=0x7f020112;
		public static final int checkbox_tixing_normal=0x7f020113;
		public static final int checkbox_tixing_thin=0x7f020114;
		public static final int checkbox_yundong_101=0x7f020115;
		public static final int checkbox_yundong_102=0x7f020116;
		public static final int checkbox_yundong_103=0x7f020117;
		public static final int checkbox_yundong_104=0x7f020118;
		public static final int checkbox_yundong_105=0x7f020119;
		public static final int checkbox_yundong_106=0x7f02011a;
		public static final int checkbox_yundong_107=0x7f02011b;
		public static final int checkbox_yundong_108=0x7f02011c;
		public static final int checkbox_yundong_109=0x7f02011d;
		public static final int checkbox_yundong_110=0x7f02011e;
		public static final int checkbox_yundong_111=0x7f02011f;
		public static final int checkbox_yundong_112=0x7f020120;
		public static final int checkbox_yundong_113=0x7f020121;
		public static final int checkbox_yundong_114=0x7f020122;
		public static final int checkbox_yundong_115=0x7f020123;
		public static final int checkbox_yundong_116=0x7f020124;
		public static final int checkbox_yundong_117=0x7f020125;
		public static final int checkbox_yundong_118=0x7f020126;
		public static final int checkbox_yundong_bike=0x7f020127;
		public static final int checkbox_yundong_kangzu=0x7f020128;
		public static final int checkbox_yundong_losingweight=0x7f020129;
		public static final int checkbox_yundong_pbj=0x7f02012a;
		public static final int checkbox_yundong_run=0x7f02012b;
		public static final int checkbox_yundong_time=0x7f02012c;
		public static final int checkbox_yundong_walk=0x7f02012d;
		public static final int checkbox_yundong_yuepao=0x7f02012e;
		public static final int cheng=0x7f02012f;
		public static final int cheng_backgro=0x7f020130;
		public static final int cheng_bluetooth=0x7f020131;
		public static final int cheng_button_nor=0x7f020132;
		public static final int cheng_button_pre=0x7f020133;
		public static final int cheng_chart=0x7f020134;
		public static final int cheng_chengzhong_icon=0x7f020135;
		public static final int cheng_foot=0x7f020136;
		public static final int cheng_help=0x7f020137;
		public static final int cheng_information=0x7f020138;
		public static final int cheng_list_nor=0x7f020139;
		public static final int cheng_list_pre=0x7f02013a;
		public static final int cheng_phone=0x7f02013b;
		public static final int cheng_pre=0x7f02013c;
		public static final int cheng_set_goal_nor=0x7f02013d;
		public static final int cheng_set_goal_pre=0x7f02013e;
		public static final int cheng_voice_off=0x7f02013f;
		public static final int cheng_voice_on=0x7f020140;
		public static final int cheng_zhoubao=0x7f020141;
		public static final int chosse=0x7f020142;
		public static final int chosse_1=0x7f020143;
		public static final int circular_shape=0x7f020144;
		public static final int class1=0x7f020145;
		public static final int cloud=0x7f020146;
		public static final int cloud_moon=0x7f020147;
		public static final int cloud_sun=0x7f020148;
		public static final int coin_stack=0x7f020149;
		public static final int color_line=0x7f02014a;
		public static final int com_sina_weibo_sdk_button_blue=0x7f02014b;
		public static final int com_sina_weibo_sdk_button_grey=0x7f02014c;
		public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f02014d;
		public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f02014e;
		public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f02014f;
		public static final int common_tab_bg=0x7f020150;
		public static final int competition_button_unpress=0x7f020151;
		public static final int contact_ic=0x7f020152;
		public static final int context_menu_item_bg=0x7f020153;
		public static final int control_border=0x7f020154;
		public static final int control_border_yuepao=0x7f020155;
		public static final int control_circular_bead_border=0x7f020156;
		public static final int control_no_border=0x7f020157;
		public static final int copy=0x7f020158;
		public static final int corners_blue=0x7f020159;
		public static final int corners_dfn=0x7f02015a;
		public static final int corners_dialog_bg=0x7f02015b;
		public static final int corners_gray=0x7f02015c;
		public static final int corners_gray_seek_bg=0x7f02015d;
		public static final int corners_green=0x7f02015e;
		public static final int corners_green_radius_bigger=0x7f02015f;
		public static final int corners_group_grey=0x7f020160;
		public static final int corners_group_white=0x7f020161;
		public static final int corners_hd_header=0x7f020162;
		public static final int corners_login_btn_nor=0x7f020163;
		public static final int corners_login_btn_press=0x7f020164;
		public static final int corners_login_btn_selector=0x7f020165;
		public static final int corners_new_color=0x7f020166;
		public static final int corners_new_gray=0x7f020167;
		public static final int corners_new_gray_focus=0x7f020168;
		public static final int corners_new_green=0x7f020169;
		public static final int corners_new_green_focus=0x7f02016a;
		public static final int corners_normal=0x7f02016b;
		public static final int corners_normal_black=0x7f02016c;
		public static final int corners_normal_green=0x7f02016d;
		public static final int corners_normal_red=0x7f02016e;
		public static final int corners_pressed=0x7f02016f;
		public static final int corners_pressed_black=0x7f020170;
		public static final int corners_pressed_green=0x7f020171;
		public static final int corners_pressed_red=0x7f020172;
		public static final int corners_q_blue=0x7f020173;
		public static final int corners_q_dfn=0x7f020174;
		public static final int corners_q_gray=0x7f020175;
		public static final int corners_q_green=0x7f020176;
		public static final int corners_q_red=0x7f020177;
		public static final int corners_q_rosred=0x7f020178;
		public static final int corners_q_violet=0x7f020179;
		public static final int corners_red=0x7f02017a;
		public static final int corners_rosred=0x7f02017b;
		public static final int corners_violet=0x7f02017c;
		public static final int corners_white=0x7f02017d;
		public static final int corners_white_hd_start_checkbox=0x7f02017e;
		public static final int corners_white_hd_start_dialog=0x7f02017f;
		public static final int corners_white_hd_start_select=0x7f020180;
		public static final int corners_white_radius_bigger=0x7f020181;
		public static final int d_sport_run_speed=0x7f020182;
		public static final int d_time_=0x7f020183;
		public static final int dafaut_ad=0x7f020184;
		public static final int daka_album=0x7f020185;
		public static final int daka_breackfast_light=0x7f020186;
		public static final int daka_breakfast=0x7f020187;
		public static final int daka_camara=0x7f020188;
		public static final int daka_dinner=0x7f020189;
		public static final int daka_dinner_light=0x7f02018a;
		public static final int daka_edit_album=0x7f02018b;
		public static final int daka_edit_delete=0x7f02018c;
		public static final int daka_edit_roll=0x7f02018d;
		public static final int daka_lunch=0x7f02018e;
		public static final int daka_lunch_light=0x7f02018f;
		public static final int daka_snack=0x7f020190;
		public static final int daka_snack_light=0x7f020191;
		public static final int daka_tag_l=0x7f020192;
		public static final int daka_tag_r=0x7f020193;
		public static final int daka_workout=0x7f020194;
		public static final int daka_yidaka=0x7f020195;
		public static final int daka_yundong_light=0x7f020196;
		public static final int danbaizhi=0x7f020197;
		public static final int default_avatar=0x7f020198;
		public static final int default_image=0x7f020199;
		public static final int default_ptr_flip=0x7f02019a;
		public static final int default_ptr_rotate=0x7f02019b;
		public static final int delete_expression=0x7f02019c;
		public static final int dialog_text_selector=0x7f02019d;
		public static final int dian=0x7f02019e;
		public static final int dividermonth=0x7f02019f;
		public static final int dividerweek=0x7f0201a0;
		public static final int dr_logo_show=0x7f0201a1;
		public static final int duoruijianfei=0x7f0201a2;
		public static final int duoruiyundong=0x7f0201a3;
		public static final int ee_1=0x7f0201a4;
		public static final int ee_10=0x7f0201a5;
		public static final int ee_11=0x7f0201a6;
		public static final int ee_12=0x7f0201a7;
		public static final int ee_13=0x7f0201a8;
		public static final int ee_14=0x7f0201a9;
		public static final int ee_15=0x7f0201aa;
		public static final int ee_16=0x7f0201ab;
		public static final int ee_17=0x7f0201ac;
		public static final int ee_18=0x7f0201ad;
		public static final int ee_19=0x7f0201ae;
		public static final int ee_2=0x7f0201af;
		public static final int ee_20=0x7f0201b0;
		public static final int ee_21=0x7f0201b1;
		public static final int ee_22=0x7f0201b2;
		public static final int ee_23=0x7f0201b3;
		public static final int ee_24=0x7f0201b4;
		public static final int ee_25=0x7f0201b5;
		public static final int ee_26=0x7f0201b6;
		public static final int ee_27=0x7f0201b7;
		public static final int ee_28=0x7f0201b8;
		public static final int ee_29=0x7f0201b9;
		public static final int ee_3=0x7f0201ba;
		public static final int ee_30=0x7f0201bb;
		public static final int ee_31=0x7f0201bc;
		public static final int ee_32=0x7f0201bd;
		public static final int ee_33=0x7f0201be;
		public static final int ee_34=0x7f0201bf;
		public static final int ee_35=0x7f0201c0;
		public static final int ee_4=0x7f0201c1;
		public static final int ee_5=0x7f0201c2;
		public static final int ee_6=0x7f0201c3;
		public static final int ee_7=0x7f0201c4;
		public static final int ee_8=0x7f0201c5;
		public static final int ee_9=0x7f0201c6;
		public static final int emoji_1f302=0x7f0201c7;
		public static final int emoji_1f349=0x7f0201c8;
		public static final int emoji_1f350=0x7f0201c9;
		public static final int emoji_1f351=0x7f0201ca;
		public static final int emoji_1f352=0x7f0201cb;
		public static final int emoji_1f354=0x7f0201cc;
		public static final int emoji_1f356=0x7f0201cd;
		public static final int emoji_1f360=0x7f0201ce;
		public static final int emoji_1f366=0x7f0201cf;
		public static final int emoji_1f370=0x7f0201d0;
		public static final int emoji_1f380=0x7f0201d1;
		public static final int emoji_1f385=0x7f0201d2;
		public static final int emoji_1f3b1=0x7f0201d3;
		public static final int emoji_1f3b2=0x7f0201d4;
		public static final int emoji_1f40d=0x7f0201d5;
		public static final int emoji_1f414=0x7f0201d6;
		public static final int emoji_1f417=0x7f0201d7;
		public static final int emoji_1f418=0x7f0201d8;
		public static final int emoji_1f419=0x7f0201d9;
		public static final int emoji_1f420=0x7f0201da;
		public static final int emoji_1f421=0x7f0201db;
		public static final int emoji_1f422=0x7f0201dc;
		public static final int emoji_1f424=0x7f0201dd;
		public static final int emoji_1f426=0x7f0201de;
		public static final int emoji_1f427=0x7f0201df;
		public static final int emoji_1f428=0x7f0201e0;
		public static final int emoji_1f429=0x7f0201e1;
		public static final int emoji_1f42c=0x7f0201e2;
		public static final int emoji_1f42d=0x7f0201e3;
		public static final int emoji_1f42e=0x7f0201e4;
		public static final int emoji_1f42f=0x7f0201e5;
		public static final int emoji_1f430=0x7f0201e6;
		public static final int emoji_1f431=0x7f0201e7;
		public static final int emoji_1f432=0x7f0201e8;
		public static final int emoji_1f433=0x7f0201e9;
		public static final int emoji_1f434=0x7f0201ea;
		public static final int emoji_1f435=0x7f0201eb;
		public static final int emoji_1f436=0x7f0201ec;
		public static final int emoji_1f437=0x7f0201ed;
		public static final int emoji_1f438=0x7f0201ee;
		public static final int emoji_1f439=0x7f0201ef;
		public static final int emoji_1f43a=0x7f0201f0;
		public static final int emoji_1f43b=0x7f0201f1;
		public static final int emoji_1f43c=0x7f0201f2;
		public static final int emoji_1f43d=0x7f0201f3;
		public static final int emoji_1f440=0x7f0201f4;
		public static final int emoji_1f442=0x7f0201f5;
		public static final int emoji_1f443=0x7f0201f6;
		public static final int emoji_1f444=0x7f0201f7;
		public static final int emoji_1f446=0x7f0201f8;
		public static final int emoji_1f447=0x7f0201f9;
		public static final int emoji_1f448=0x7f0201fa;
		public static final int emoji_1f449=0x7f0201fb;
		public static final int emoji_1f44a=0x7f0201fc;
		public static final int emoji_1f44b=0x7f0201fd;
		public static final int emoji_1f44c=0x7f0201fe;
		public static final int emoji_1f44d=0x7f0201ff;
		public static final int emoji_1f44e=0x7f020200;
		public static final int emoji_1f44f=0x7f020201;
		public static final int emoji_1f451=0x7f020202;
		public static final int emoji_1f466=0x7f020203;
		public static final int emoji_1f467=0x7f020204;
		public static final int emoji_1f468=0x7f020205;
		public static final int emoji_1f469=0x7f020206;
		public static final int emoji_1f470=0x7f020207;
		public static final int emoji_1f471=0x7f020208;
		public static final int emoji_1f472=0x7f020209;
		public static final int emoji_1f473=0x7f02020a;
		public static final int emoji_1f474=0x7f02020b;
	
        public static final int emoji_1f475=0x7f02020c;
        public static final int emoji_1f476=0x7f02020d;
        public static final int emoji_1f477=0x7f02020e;
        public static final int emoji_1f478=0x7f02020f;
        public static final int emoji_1f481=0x7f020210;
        public static final int emoji_1f484=0x7f020211;
        public static final int emoji_1f485=0x7f020212;
        public static final int emoji_1f486=0x7f020213;
        public static final int emoji_1f487=0x7f020214;
        public static final int emoji_1f48e=0x7f020215;
        public static final int emoji_1f48f=0x7f020216;
        public static final int emoji_1f491=0x7f020217;
        public static final int emoji_1f493=0x7f020218;
        public static final int emoji_1f494=0x7f020219;
        public static final int emoji_1f495=0x7f02021a;
        public static final int emoji_1f496=0x7f02021b;
        public static final int emoji_1f498=0x7f02021c;
        public static final int emoji_1f499=0x7f02021d;
        public static final int emoji_1f49a=0x7f02021e;
        public static final int emoji_1f49b=0x7f02021f;
        public static final int emoji_1f49c=0x7f020220;
        public static final int emoji_1f49e=0x7f020221;
        public static final int emoji_1f4a5=0x7f020222;
        public static final int emoji_1f4a6=0x7f020223;
        public static final int emoji_1f4a8=0x7f020224;
        public static final int emoji_1f4a9=0x7f020225;
        public static final int emoji_1f4aa=0x7f020226;
        public static final int emoji_1f525=0x7f020227;
        public static final int emoji_1f600=0x7f020228;
        public static final int emoji_1f601=0x7f020229;
        public static final int emoji_1f602=0x7f02022a;
        public static final int emoji_1f603=0x7f02022b;
        public static final int emoji_1f604=0x7f02022c;
        public static final int emoji_1f605=0x7f02022d;
        public static final int emoji_1f606=0x7f02022e;
        public static final int emoji_1f607=0x7f02022f;
        public static final int emoji_1f608=0x7f020230;
        public static final int emoji_1f609=0x7f020231;
        public static final int emoji_1f60a=0x7f020232;
        public static final int emoji_1f60b=0x7f020233;
        public static final int emoji_1f60c=0x7f020234;
        public static final int emoji_1f60d=0x7f020235;
        public static final int emoji_1f60e=0x7f020236;
        public static final int emoji_1f60f=0x7f020237;
        public static final int emoji_1f610=0x7f020238;
        public static final int emoji_1f611=0x7f020239;
        public static final int emoji_1f612=0x7f02023a;
        public static final int emoji_1f613=0x7f02023b;
        public static final int emoji_1f614=0x7f02023c;
        public static final int emoji_1f615=0x7f02023d;
        public static final int emoji_1f616=0x7f02023e;
        public static final int emoji_1f617=0x7f02023f;
        public static final int emoji_1f618=0x7f020240;
        public static final int emoji_1f619=0x7f020241;
        public static final int emoji_1f61a=0x7f020242;
        public static final int emoji_1f61b=0x7f020243;
        public static final int emoji_1f61c=0x7f020244;
        public static final int emoji_1f61d=0x7f020245;
        public static final int emoji_1f61e=0x7f020246;
        public static final int emoji_1f61f=0x7f020247;
        public static final int emoji_1f620=0x7f020248;
        public static final int emoji_1f621=0x7f020249;
        public static final int emoji_1f622=0x7f02024a;
        public static final int emoji_1f623=0x7f02024b;
        public static final int emoji_1f624=0x7f02024c;
        public static final int emoji_1f625=0x7f02024d;
        public static final int emoji_1f626=0x7f02024e;
        public static final int emoji_1f627=0x7f02024f;
        public static final int emoji_1f628=0x7f020250;
        public static final int emoji_1f629=0x7f020251;
        public static final int emoji_1f62a=0x7f020252;
        public static final int emoji_1f62b=0x7f020253;
        public static final int emoji_1f62c=0x7f020254;
        public static final int emoji_1f62d=0x7f020255;
        public static final int emoji_1f62e=0x7f020256;
        public static final int emoji_1f62f=0x7f020257;
        public static final int emoji_1f630=0x7f020258;
        public static final int emoji_1f631=0x7f020259;
        public static final int emoji_1f632=0x7f02025a;
        public static final int emoji_1f633=0x7f02025b;
        public static final int emoji_1f634=0x7f02025c;
        public static final int emoji_1f635=0x7f02025d;
        public static final int emoji_1f636=0x7f02025e;
        public static final int emoji_1f637=0x7f02025f;
        public static final int emoji_1f638=0x7f020260;
        public static final int emoji_1f639=0x7f020261;
        public static final int emoji_1f63a=0x7f020262;
        public static final int emoji_1f63b=0x7f020263;
        public static final int emoji_1f63c=0x7f020264;
        public static final int emoji_1f63d=0x7f020265;
        public static final int emoji_1f63e=0x7f020266;
        public static final int emoji_1f63f=0x7f020267;
        public static final int emoji_1f640=0x7f020268;
        public static final int emoji_1f645=0x7f020269;
        public static final int emoji_1f646=0x7f02026a;
        public static final int emoji_1f647=0x7f02026b;
        public static final int emoji_1f648=0x7f02026c;
        public static final int emoji_1f649=0x7f02026d;
        public static final int emoji_1f64a=0x7f02026e;
        public static final int emoji_1f64b=0x7f02026f;
        public static final int emoji_1f64c=0x7f020270;
        public static final int emoji_1f64d=0x7f020271;
        public static final int emoji_1f64e=0x7f020272;
        public static final int emoji_1f64f=0x7f020273;
        public static final int emoji_1f680=0x7f020274;
        public static final int emoji_1f681=0x7f020275;
        public static final int emoji_1f682=0x7f020276;
        public static final int emoji_1f683=0x7f020277;
        public static final int emoji_1f684=0x7f020278;
        public static final int emoji_1f685=0x7f020279;
        public static final int emoji_1f688=0x7f02027a;
        public static final int emoji_1f689=0x7f02027b;
        public static final int emoji_1f690=0x7f02027c;
        public static final int emoji_1f691=0x7f02027d;
        public static final int emoji_1f692=0x7f02027e;
        public static final int emoji_1f693=0x7f02027f;
        public static final int emoji_1f696=0x7f020280;
        public static final int emoji_1f698=0x7f020281;
        public static final int emoji_2122=0x7f020282;
        public static final int emoji_2600=0x7f020283;
        public static final int emoji_2601=0x7f020284;
        public static final int emoji_2614=0x7f020285;
        public static final int emoji_261d=0x7f020286;
        public static final int emoji_263a=0x7f020287;
        public static final int emoji_26a1=0x7f020288;
        public static final int emoji_270a=0x7f020289;
        public static final int emoji_270b=0x7f02028a;
        public static final int emoji_270c=0x7f02028b;
        public static final int emoji_2728=0x7f02028c;
        public static final int emoji_2744=0x7f02028d;
        public static final int emoji_2764=0x7f02028e;
        public static final int emoji_delete=0x7f02028f;
        public static final int emote_easy_default=0x7f020290;
        public static final int emote_easy_pre=0x7f020291;
        public static final int emote_soeasy_default=0x7f020292;
        public static final int emote_soeasy_pre=0x7f020293;
        public static final int emote_soso_default=0x7f020294;
        public static final int emote_soso_pre=0x7f020295;
        public static final int emote_tired_default=0x7f020296;
        public static final int emote_tired_pre=0x7f020297;
        public static final int emote_verytired_default=0x7f020298;
        public static final int emote_verytired_pre=0x7f020299;
        public static final int empity=0x7f02029a;
        public static final int empity_white=0x7f02029b;
        public static final int empty_photo=0x7f02029c;
        public static final int ending=0x7f02029d;
        public static final int ending_circle=0x7f02029e;
        public static final int ending_edit=0x7f02029f;
        public static final int error_ic=0x7f0202a0;
        public static final int fail=0x7f0202a1;
        public static final int faxian=0x7f0202a2;
        public static final int faxian_pre=0x7f0202a3;
        public static final int feel_selector_easy=0x7f0202a4;
        public static final int feel_selector_soeasy=0x7f0202a5;
        public static final int feel_selector_soso=0x7f0202a6;
        public static final int feel_selector_tired=0x7f0202a7;
        public static final int feel_selector_verytired=0x7f0202a8;
        public static final int fenduan_xiala=0x7f0202a9;
        public static final int fengxian_high=0x7f0202aa;
        public static final int fengxian_lower=0x7f0202ab;
        public static final int fengxian_normal=0x7f0202ac;
        public static final int fenxiang=0x7f0202ad;
        public static final int finish_logo=0x7f0202ae;
        public static final int fire_intheholl=0x7f0202af;
        public static final int firends_=0x7f0202b0;
        public static final int firends_hide=0x7f0202b1;
        public static final int fog_wumai=0x7f0202b2;
        public static final int football=0x7f0202b3;
        public static final int football_pre=0x7f0202b4;
        public static final int forget_code=0x7f0202b5;
        public static final int fox00=0x7f0202b6;
        public static final int fox05=0x7f0202b7;
        public static final int fox10=0x7f0202b8;
        public static final int fox15=0x7f0202b9;
        public static final int fox20=0x7f0202ba;
        public static final int fox25=0x7f0202bb;
        public static final int fox31=0x7f0202bc;
        public static final int friend_add_prefersearch_icon=0x7f0202bd;
        public static final int friend_add_search_box1=0x7f0202be;
        public static final int friend_add_search_box2=0x7f0202bf;
        public static final int friend_add_search_icon=0x7f0202c0;
        public static final int friend_add_suround_icon=0x7f0202c1;
        public static final int friend_massage_nor=0x7f0202c2;
        public static final int friend_massage_press=0x7f0202c3;
        public static final int friend_myfriend_add=0x7f0202c4;
        public static final int friend_myfriend_add_selector=0x7f0202c5;
        public static final int friend_myfriend_addrequest_icon=0x7f0202c6;
        public static final int friend_myfriend_massage_backgro=0x7f0202c7;
        public static final int friend_near_female=0x7f0202c8;
        public static final int friend_near_male=0x7f0202c9;
        public static final int friend_near_map_coin=0x7f0202ca;
        public static final int friend_near_map_crom=0x7f0202cb;
        public static final int friends=0x7f0202cc;
        public static final int friends_list_nor=0x7f0202cd;
        public static final int friends_list_press=0x7f0202ce;
        public static final int friends_press=0x7f0202cf;
        public static final int fujin=0x7f0202d0;
        public static final int fujin_qun=0x7f0202d1;
        public static final int fx__address=0x7f0202d2;
        public static final int fx__jianfei_class=0x7f0202d3;
        public static final int fx_applly=0x7f0202d4;
        public static final int fx_course=0x7f0202d5;
        public static final int fx_down=0x7f0202d6;
        public static final int fx_fujin_firend=0x7f0202d7;
        public static final int fx_fujing_group=0x7f0202d8;
        public static final int fx_gc=0x7f0202d9;
        public static final int fx_plan=0x7f0202da;
        public static final int fx_up=0x7f0202db;
        public static final int fx_xiaoxi=0x7f0202dc;
        public static final int getup=0x7f0202dd;
        public static final int girl0000=0x7f0202de;
        public static final int girl0003=0x7f0202df;
        public static final int girl0006=0x7f0202e0;
        public static final int girl0009=0x7f0202e1;
        public static final int girl0012=0x7f0202e2;
        public static final int girl0015=0x7f0202e3;
        public static final int girl0018=0x7f0202e4;
        public static final int girl0021=0x7f0202e5;
        public static final int girl_def=0x7f0202e6;
        public static final int girl_pre=0x7f0202e7;
        public static final int golf=0x7f0202e8;
        public static final int golf_pre=0x7f0202e9;
        public static final int goto_weigh=0x7f0202ea;
        public static final int gps_init=0x7f0202eb;
        public static final int gps_signal=0x7f0202ec;
        public static final int gpsclose=0x7f0202ed;
        public static final int gray_bg=0x7f0202ee;
        public static final int gray_white_text_selector=0x7f0202ef;
        public static final int green_center_corner=0x7f0202f0;
        public static final int green_center_corner_normal=0x7f0202f1;
        public static final int green_center_corner_pressed=0x7f0202f2;
        public static final int green_corners_transparency=0x7f0202f3;
        public static final int green_left_corner=0x7f0202f4;
        public static final int green_left_corner_normal=0x7f0202f5;
        public static final int green_left_corner_pressed=0x7f0202f6;
        public static final int green_right_corner=0x7f0202f7;
        public static final int green_right_corner_normal=0x7f0202f8;
        public static final int green_right_corner_pressed=0x7f0202f9;
        public static final int groups_icon=0x7f0202fa;
        public static final int gugeji=0x7f0202fb;
        public static final int guide_changeplan=0x7f0202fc;
        public static final int guide_myclass_fullscreen_taituitangwo_video_backgro1=0x7f0202fd;
        public static final int guide_myclass_fullscreen_taituitangwo_video_narrow=0x7f0202fe;
        public static final int guide_myclass_fullscreen_taituitangwo_video_narrow_press=0x7f0202ff;
        public static final int guide_myclass_taituitangwo_video_zoomin=0x7f020300;
        public static final int guide_plan_menu_time_timebox=0x7f020301;
        public static final int guide_plan_myplan_timechange=0x7f020302;
        public static final int guide_plan_myplan_timechange_backgro=0x7f020303;
        public static final int guide_plan_timeset_warm=0x7f020304;
        public static final int handle=0x7f020305;
        public static final int hd_add_picture=0x7f020306;
        public static final int hd_ar=0x7f020307;
        public static final int hd_atend_peolple=0x7f020308;
        public static final int hd_back0000=0x7f020309;
        public static final int hd_back0003=0x7f02030a;
        public static final int hd_back0006=0x7f02030b;
        public static final int hd_back0009=0x7f02030c;
        public static final int hd_back0012=0x7f02030d;
        public static final int hd_back0015=0x7f02030e;
        public static final int hd_back0018=0x7f02030f;
        public static final int hd_baominging=0x7f020310;
        public static final int hd_baomingzhong=0x7f020311;
        public static final int hd_bapming_seceed=0x7f020312;
        public static final int hd_barcode=0x7f020313;
        public static final int hd_check_point_close=0x7f020314;
        public static final int hd_check_point_open=0x7f020315;
        public static final int hd_close=0x7f020316;
        public static final int hd_corners_white=0x7f020317;
        public static final int hd_creat_camera=0x7f020318;
        public static final int hd_daifukuan=0x7f020319;
        public static final int hd_dead=0x7f02031a;
        public static final int hd_defalut_pic=0x7f02031b;
        public static final int hd_default_pop_logo=0x7f02031c;
        public static final int hd_dingxiang=0x7f02031d;
        public static final int hd_dx_check=0x7f02031e;
        public static final int hd_dx_compass=0x7f02031f;
        public static final int hd_dx_ending=0x7f020320;
        public static final int hd_dx_jihe=0x7f020321;
        public static final int hd_dx_red_pin=0x7f020322;
        public static final int hd_dx_start=0x7f020323;
        public static final int hd_edit_delete=0x7f020324;
        public static final int hd_edit_range=0x7f020325;
        public static final int hd_finished=0x7f020326;
        public static final int hd_flag=0x7f020327;
        public static final int hd_front0000=0x7f020328;
        public static final int hd_front0003=0x7f020329;
        public static final int hd_front0006=0x7f02032a;
        public static final int hd_front0009=0x7f02032b;
        public static final int hd_front0012=0x7f02032c;
        public static final int hd_front0015=0x7f02032d;
        public static final int hd_front0018=0x7f02032e;
        public static final int hd_gameover=0x7f02032f;
        public static final int hd_gether=0x7f020330;
        public static final int hd_gether1=0x7f020331;
        public static final int hd_green_pin=0x7f020332;
        public static final int hd_greybackgro=0x7f020333;
        public static final int hd_group=0x7f020334;
        public static final int hd_guide=0x7f020335;
        public static final int hd_help=0x7f020336;
        public static final int hd_id_renzheng_pic=0x7f020337;
        public static final int hd_information=0x7f020338;
        public static final int hd_item_bg=0x7f020339;
        public static final int hd_jieshu=0x7f02033a;
        public static final int hd_jingxingzhong=0x7f02033b;
        public static final int hd_jinxinging=0x7f02033c;
        public static final int hd_left0000=0x7f02033d;
        public static final int hd_left0003=0x7f02033e;
        public static final int hd_left0006=0x7f02033f;
        public static final int hd_left0009=0x7f020340;
        public static final int hd_left0012=0x7f020341;
        public static final int hd_left0015=0x7f020342;
        public static final int hd_left0018=0x7f020343;
        public static final int hd_list_item_bg=0x7f020344;
        public static final int hd_ly_1=0x7f020345;
        public static final int hd_ly_2=0x7f020346;
        public static final int hd_ly_3=0x7f020347;
        public static final int hd_ly_4=0x7f020348;
        public static final int hd_more=0x7f020349;
        public static final int hd_more_edit=0x7f02034a;
        public static final int hd_normal=0x7f02034b;
        public static final int hd_offline=0x7f02034c;
        public static final int hd_online=0x7f02034d;
        public static final int hd_open=0x7f02034e;
        public static final int hd_pic_close=0x7f02034f;
        public static final int hd_pic_corners=0x7f020350;
        public static final int hd_pk=0x7f020351;
        public static final int hd_question=0x7f020352;
        public static final int hd_right0000=0x7f020353;
        public static final int hd_right0003=0x7f020354;
        public static final int hd_right0006=0x7f020355;
        public static final int hd_right0009=0x7f020356;
        public static final int hd_right0012=0x7f020357;
        public static final int hd_right0015=0x7f020358;
        public static final int hd_right0018=0x7f020359;
        public static final int hd_set_point=0x7f02035a;
        public static final int hd_start=0x7f02035b;
        public static final int hd_start1=0x7f02035c;
        public static final int hd_tag=0x7f02035d;
        public static final int hd_time=0x7f02035e;
        public static final int hd_tixian_yitijiao=0x7f02035f;
        public static final int hd_top_frame=0x7f020360;
        public static final int hd_upload=0x7f020361;
        public static final int hd_wating=0x7f020362;
        public static final int hd_yd_1=0x7f020363;
        public static final int hd_yd_2=0x7f020364;
        public static final int hd_yd_3=0x7f020365;
        public static final int hd_yd_4=0x7f020366;
        public static final int hd_yd_left=0x7f020367;
        public static final int hd_yd_quit=0x7f020368;
        public static final int hd_yd_right=0x7f020369;
        public static final int health_record_item_bg=0x7f02036a;
        public static final int health_record_item_bg_nor=0x7f02036b;
        public static final int health_record_item_bg_pre=0x7f02036c;
        public static final int health_record_scales_btn=0x7f02036d;
        public static final int help_information=0x7f02036e;
        public static final int hide_map=0x7f02036f;
        public static final int high=0x7f020370;
        public static final int hockey=0x7f020371;
        public static final int hockey_pre=0x7f020372;
        public static final int home_bacgrond=0x7f020373;
        public static final int home_mubiao_backgro=0x7f020374;
        public static final int home_plan=0x7f020375;
        public static final int home_tizhong=0x7f020376;
        public static final int home_today_backgro=0x7f020377;
        public static final int home_yijian_backgro=0x7f020378;
        public static final int home_yinshi=0x7f020379;
        public static final int home_yuan_backgro=0x7f02037a;
        public static final int horizontal_progressbar_custom=0x7f02037b;
        public static final int houtai_protect_backgro=0x7f02037c;
        public static final int houtai_protect_pic=0x7f02037d;
        public static final int huawei_appstroelogo=0x7f02037e;
        public static final int huodong=0x7f02037f;
        public static final int huodong_pre=0x7f020380;
        public static final int hurricane_shachengbao=0x7f020381;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f020382;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f020383;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f020384;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f020385;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f020386;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f020387;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f020388;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f020389;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f02038a;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f02038b;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f02038c;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f02038d;
        public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f02038e;
        public static final int ic_com_sina_weibo_sdk_logo=0x7f02038f;
        public static final int ic_launcher=0x7f020390;
        public static final int ic_launcher_trans=0x7f020391;
        public static final int ic_richpush_actionbar_back=0x7f020392;
        public static final int ic_richpush_actionbar_divider=0x7f020393;
        public static final int ic_settings_48dp=0x7f020394;
        public static final int icon_mute_normal=0x7f020395;
        public static final int icon_mute_on=0x7f020396;
        public static final int icon_speaker_normal=0x7f020397;
        public static final int icon_speaker_on=0x7f020398;
        public static final int icon_sports_end=0x7f020399;
        public static final int image_list_item_bg=0x7f02039a;
        public static final int img_music_setting=0x7f02039b;
        public static final int img_play_left=0x7f02039c;
        public static final int img_play_pause=0x7f02039d;
        public static final int img_play_pause_gray=0x7f02039e;
        public static final int img_play_right=0x7f02039f;
        public static final int img_screen_change=0x7f0203a0;
        public static final int img_set_music_mode=0x7f0203a1;
        public static final int img_setup_last=0x7f0203a2;
        public static final int img_setup_next=0x7f0203a3;
        public static final int img_setup_play_pause=0x7f0203a4;
        public static final int indicator_arrow=0x7f0203a5;
        public static final int indicator_bg_bottom=0x7f0203a6;
        public static final int indicator_bg_top=0x7f0203a7;
        public static final int indoor_main_item_bg=0x7f0203a8;
        public static final int information=0x7f0203a9;
        public static final int information_help=0x7f0203aa;
        public static final int infowin=0x7f0203ab;
        public static final int input_bar_bg_active=0x7f0203ac;
        public static final int input_bar_bg_normal=0x7f0203ad;
        public static final int interest_bg_nor=0x7f0203ae;
        public static final int interest_bg_press=0x7f0203af;
        public static final int interest_selector=0x7f0203b0;
        public static final int item_back_selector=0x7f0203b1;
        public static final int item_back_shape_selector=0x7f0203b2;
        public static final int jf_2weima=0x7f0203b3;
        public static final int jf_bushi_feedback=0x7f0203b4;
        public static final int jf_camara=0x7f0203b5;
        public static final int jf_cepin_report=0x7f0203b6;
        public static final int jf_chart_number_backgro=0x7f0203b7;
        public static final int jf_cz_nor=0x7f0203b8;
        public static final int jf_cz_press=0x7f0203b9;
        public static final int jf_daka=0x7f0203ba;
        public static final int jf_default_pop_logo=0x7f0203bb;
        public static final int jf_diary=0x7f0203bc;
        public static final int jf_edit=0x7f0203bd;
        public static final int jf_fie_backgro=0x7f0203be;
        public static final int jf_file=0x7f0203bf;
        public static final int jf_paihangbang=0x7f0203c0;
        public static final int jf_paper=0x7f0203c1;
        public static final int jf_plan=0x7f0203c2;
        public static final int jf_sijiao=0x7f0203c3;
        public static final int jf_today_diet=0x7f0203c4;
        public static final int jf_w_leiji=0x7f0203c5;
        public static final int jf_w_leiji_red=0x7f0203c6;
        public static final int jiabian=0x7f0203c7;
        public static final int jiabian2=0x7f0203c8;
    
		public static final int wo_cheng_fat_kz = 0x7f020738;
		public static final int wo_cheng_fat_level = 0x7f020739;
		public static final int wo_cheng_fatliang = 0x7f02073a;
		public static final int wo_cheng_hanshuiliang = 0x7f02073b;
		public static final int wo_cheng_jirouliang = 0x7f02073c;
		public static final int wo_cheng_muscle_kz = 0x7f02073d;
		public static final int wo_cheng_pixiazhifan = 0x7f02073e;
		public static final int wo_cheng_quzhitizhong = 0x7f02073f;
		public static final int wo_cheng_weight_kz = 0x7f020740;
		public static final int wo_football = 0x7f020741;
		public static final int wo_golf = 0x7f020742;
		public static final int wo_health = 0x7f020743;
		public static final int wo_hockey = 0x7f020744;
		public static final int wo_jiankangcheng = 0x7f020745;
		public static final int wo_juli = 0x7f020746;
		public static final int wo_paiming = 0x7f020747;
		public static final int wo_pingpong = 0x7f020748;
		public static final int wo_plan = 0x7f020749;
		public static final int wo_record = 0x7f02074a;
		public static final int wo_riding = 0x7f02074b;
		public static final int wo_setup = 0x7f02074c;
		public static final int wo_share_bage = 0x7f02074d;
		public static final int wo_share_bage_kg = 0x7f02074e;
		public static final int wo_shiping = 0x7f02074f;
		public static final int wo_skate = 0x7f020750;
		public static final int wo_steps = 0x7f020751;
		public static final int wo_swimming = 0x7f020752;
		public static final int wo_taiji = 0x7f020753;
		public static final int wo_tennis = 0x7f020754;
		public static final int wo_time = 0x7f020755;
		public static final int wo_treadmill = 0x7f020756;
		public static final int wo_treadmill_run = 0x7f020757;
		public static final int wo_volleyball = 0x7f020758;
		public static final int wo_wallet = 0x7f020759;
		public static final int wo_warning = 0x7f02075a;
		public static final int wo_wrestling = 0x7f02075b;
		public static final int womanrun_back0000 = 0x7f02075c;
		public static final int womanrun_back0003 = 0x7f02075d;
		public static final int womanrun_back0006 = 0x7f02075e;
		public static final int womanrun_back0009 = 0x7f02075f;
		public static final int womanrun_back0012 = 0x7f020760;
		public static final int womanrun_back0015 = 0x7f020761;
		public static final int womanrun_back0018 = 0x7f020762;
		public static final int womanrun_front0000 = 0x7f020763;
		public static final int womanrun_front0003 = 0x7f020764;
		public static final int womanrun_front0006 = 0x7f020765;
		public static final int womanrun_front0009 = 0x7f020766;
		public static final int womanrun_front0012 = 0x7f020767;
		public static final int womanrun_front0015 = 0x7f020768;
		public static final int womanrun_front0018 = 0x7f020769;
		public static final int womanrun_left0000 = 0x7f02076a;
		public static final int womanrun_left0003 = 0x7f02076b;
		public static final int womanrun_left0006 = 0x7f02076c;
		public static final int womanrun_left0009 = 0x7f02076d;
		public static final int womanrun_left0012 = 0x7f02076e;
		public static final int womanrun_left0015 = 0x7f02076f;
		public static final int womanrun_left0018 = 0x7f020770;
		public static final int womanrun_right0000 = 0x7f020771;
		public static final int womanrun_right0003 = 0x7f020772;
		public static final int womanrun_right0006 = 0x7f020773;
		public static final int womanrun_right0009 = 0x7f020774;
		public static final int womanrun_right0012 = 0x7f020775;
		public static final int womanrun_right0015 = 0x7f020776;
		public static final int womanrun_right0018 = 0x7f020777;
		public static final int wrestling = 0x7f020778;
		public static final int wrestling_pre = 0x7f020779;
		public static final int xiaoxi = 0x7f02077a;
		public static final int xiaoxi_drawable = 0x7f02077b;
		public static final int xiaoxi_press = 0x7f02077c;
		public static final int yd_edit = 0x7f02077d;
		public static final int yp_conect_notice_bg = 0x7f02077e;
		public static final int yuepao = 0x7f02077f;
		public static final int yuepao_2boy = 0x7f020780;
		public static final int yuepao_2girl = 0x7f020781;
		public static final int yuepao_boygirl = 0x7f020782;
		public static final int yuepao_friends_jian = 0x7f020783;
		public static final int yuepao_press = 0x7f020784;
		public static final int yundong = 0x7f020785;
		public static final int yundong_finish_btn = 0x7f020786;
		public static final int yundong_hollow_btn = 0x7f020787;
		public static final int yundong_hollow_btn_white = 0x7f020788;
		public static final int yundong_kill = 0x7f020789;
		public static final int yundong_pause_btn = 0x7f02078a;
		public static final int yundong_pop_cheng = 0x7f02078b;
		public static final int yundong_pop_other = 0x7f02078c;
		public static final int yundong_pre = 0x7f02078d;
		public static final int yundong_sleep = 0x7f02078e;
		public static final int yundong_start_btn = 0x7f02078f;
		public static final int yuyin = 0x7f020790;
		public static final int zhibo_jiayou = 0x7f020791;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090000;
		public static final int activity_vertical_margin = 0x7f090001;
		public static final int albumitem_content_height = 0x7f090002;
		public static final int albumitem_height = 0x7f090003;
		public static final int albumitem_image_height = 0x7f090004;
		public static final int alignment_marker_margin = 0x7f090005;
		public static final int alignment_marker_thickness = 0x7f090006;
		public static final int call_button_padding_left = 0x7f090007;
		public static final int call_button_padding_right = 0x7f090008;
		public static final int call_button_padding_vertical = 0x7f090009;
		public static final int checkbox_height = 0x7f09000a;
		public static final int collection_photo_toolbar_height = 0x7f09000b;
		public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f09000c;
		public static final int com_sina_weibo_sdk_loginview_padding = 0x7f09000d;
		public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f09000e;
		public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f09000f;
		public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f090010;
		public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f090011;
		public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f090012;
		public static final int dialog_padding = 0x7f090013;
		public static final int field_margin_right = 0x7f090014;
		public static final int field_textsize = 0x7f090015;
		public static final int header_footer_left_right_padding = 0x7f090016;
		public static final int header_footer_top_bottom_padding = 0x7f090017;
		public static final int header_height = 0x7f090018;
		public static final int header_text_size = 0x7f090019;
		public static final int height_row_weixin = 0x7f09001a;
		public static final int height_top_bar = 0x7f09001b;
		public static final int historyscore_tb = 0x7f09001c;
		public static final int image_item_heght = 0x7f09001d;
		public static final int image_item_padding = 0x7f09001e;
		public static final int image_item_space = 0x7f09001f;
		public static final int image_thumbnail_size = 0x7f090020;
		public static final int image_thumbnail_spacing = 0x7f090021;
		public static final int indicator_corner_radius = 0x7f090022;
		public static final int indicator_internal_padding = 0x7f090023;
		public static final int indicator_right_padding = 0x7f090024;
		public static final int layout_title_content_heigh = 0x7f090025;
		public static final int layout_title_heigh = 0x7f090026;
		public static final int layout_title_mini_textsize = 0x7f090027;
		public static final int list_item_height = 0x7f090028;
		public static final int margin_chat_activity = 0x7f090029;
		public static final int marginleft_chat_name = 0x7f09002a;
		public static final int marginleft_text = 0x7f09002b;
		public static final int padding_search_bar = 0x7f09002c;
		public static final int richtextedit_padding_top = 0x7f09002d;
		public static final int rippleRadius = 0x7f09002e;
		public static final int rippleStrokeWidth = 0x7f09002f;
		public static final int sidebar_text_size = 0x7f090030;
		public static final int size_avatar = 0x7f090031;
		public static final int sticky_item_horizontalSpacing = 0x7f090032;
		public static final int sticky_item_verticalSpacing = 0x7f090033;
		public static final int text_big12_size = 0x7f090034;
		public static final int text_big13_size = 0x7f090035;
		public static final int text_big14_size = 0x7f090036;
		public static final int text_big15_size = 0x7f090037;
		public static final int text_big16_size = 0x7f090038;
		public static final int text_big18_size = 0x7f090039;
		public static final int transition_bottom_bar_height = 0x7f09003a;
	}

	public static final class color {
		public static final int alignment_marker_color = 0x7f080000;
		public static final int all_blank_map = 0x7f080001;
		public static final int ar_fox_txt = 0x7f080002;
		public static final int ar_line = 0x7f080003;
		public static final int ar_map_bg = 0x7f080004;
		public static final int ar_text_color_nor = 0x7f080005;
		public static final int ar_text_color_pre = 0x7f080006;
		public static final int bar_back_drawable = 0x7f080007;
		public static final int bg_color = 0x7f080008;
		public static final int bg_gray_color = 0x7f080009;
		public static final int bg_item_color = 0x7f08000a;
		public static final int bg_item_color_pressed = 0x7f08000b;
		public static final int bg_menu_item_color = 0x7f08000c;
		public static final int bg_rest_time = 0x7f08000d;
		public static final int black = 0x7f08000e;
		public static final int blue = 0x7f08000f;
		public static final int bottom_popwindow_title_color = 0x7f080010;
		public static final int bottom_text_color_normal = 0x7f080011;
		public static final int btn_bg_red_nor = 0x7f080012;
		public static final int btn_bg_red_press = 0x7f080013;
		public static final int btn_black_normal = 0x7f080014;
		public static final int btn_black_press = 0x7f080015;
		public static final int btn_blue_1 = 0x7f080016;
		public static final int btn_blue_2 = 0x7f080017;
		public static final int btn_blue_3 = 0x7f080018;
		public static final int btn_find_group_normal = 0x7f080019;
		public static final int btn_find_group_pressed = 0x7f08001a;
		public static final int btn_find_normal = 0x7f08001b;
		public static final int btn_find_pressed = 0x7f08001c;
		public static final int btn_finish_normal = 0x7f08001d;
		public static final int btn_finish_press = 0x7f08001e;
		public static final int btn_gray_normal = 0x7f08001f;
		public static final int btn_gray_pressed_status = 0x7f080020;
		public static final int btn_green_normal = 0x7f080021;
		public static final int btn_green_press = 0x7f080022;
		public static final int btn_light_blue_1 = 0x7f080023;
		public static final int btn_light_blue_2 = 0x7f080024;
		public static final int btn_light_blue_3 = 0x7f080025;
		public static final int btn_pause_normal = 0x7f080026;
		public static final int btn_pause_press = 0x7f080027;
		public static final int btn_start_normal = 0x7f080028;
		public static final int btn_start_press = 0x7f080029;
		public static final int btn_violet_1 = 0x7f08002a;
		public static final int btn_violet_2 = 0x7f08002b;
		public static final int btn_violet_3 = 0x7f08002c;
		public static final int btn_yellow_1 = 0x7f08002d;
		public static final int btn_yellow_2 = 0x7f08002e;
		public static final int btn_yellow_3 = 0x7f08002f;
		public static final int caution_color = 0x7f080030;
		public static final int cheng_bom_bg = 0x7f080031;
		public static final int cheng_buy_scale_bg = 0x7f080032;
		public static final int cheng_top_bg = 0x7f080033;
		public static final int close_check_point = 0x7f080034;
		public static final int color3 = 0x7f080035;
		public static final int color_black = 0x7f080036;
		public static final int color_white = 0x7f080037;
		public static final int com_sina_weibo_sdk_blue = 0x7f080038;
		public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f080039;
		public static final int common_bg = 0x7f08003a;
		public static final int contents_text = 0x7f08003b;
		public static final int divider_color = 0x7f08003c;
		public static final int dl_gray = 0x7f08003d;
		public static final int dltjview_blue = 0x7f08003e;
		public static final int dltjview_red = 0x7f08003f;
		public static final int dltjview_yellow = 0x7f080040;
		public static final int edit_text_hint = 0x7f080041;
		public static final int encode_view = 0x7f080042;
		public static final int error_item_color = 0x7f080043;
		public static final int fat_control_color = 0x7f080044;
		public static final int fengxian_color_one = 0x7f080045;
		public static final int fengxian_color_three = 0x7f080046;
		public static final int fengxian_color_two = 0x7f080047;
		public static final int graph_text = 0x7f080048;
		public static final int gray_color = 0x7f080049;
		public static final int gray_normal = 0x7f08004a;
		public static final int gray_text_6a = 0x7f08004b;
		public static final int gray_transparent = 0x7f08004c;
		public static final int green = 0x7f08004d;
		public static final int green_00cc33 = 0x7f08004e;
		public static final int green_chart = 0x7f08004f;
		public static final int green_chart_fill = 0x7f080050;
		public static final int green_dot = 0x7f080051;
		public static final int green_status = 0x7f080052;
		public static final int green_text = 0x7f080053;
		public static final int grgray = 0x7f080054;
		public static final int grid_state_focused = 0x7f080055;
		public static final int grid_state_pressed = 0x7f080056;
		public static final int hd_bg_color = 0x7f080057;
		public static final int hd_guide_text = 0x7f080058;
		public static final int hd_item_color_nor = 0x7f080059;
		public static final int hd_item_color_pre = 0x7f08005a;
		public static final int hd_separate_color = 0x7f08005b;
		public static final int hd_text_color = 0x7f08005c;
		public static final int header = 0x7f08005d;
		public static final int healthscale_gray = 0x7f08005e;
		public static final int healthscale_gray2 = 0x7f08005f;
		public static final int help_button_view = 0x7f080060;
		public static final int help_view = 0x7f080061;
		public static final int indoor_training_number = 0x7f080062;
		public static final int item_bg_normal = 0x7f080063;
		public static final int item_bg_pressed = 0x7f080064;
		public static final int jf_text_color = 0x7f080065;
		public static final int lblue = 0x7f080066;
		public static final int line_color = 0x7f080067;
		public static final int line_color2 = 0x7f080068;
		public static final int login_other_text_color = 0x7f080069;
		public static final int loin_edit_text_hint = 0x7f08006a;
		public static final int lw_curve_axesline = 0x7f08006b;
		public static final int lw_curve_axestext = 0x7f08006c;
		public static final int lw_curve_color = 0x7f08006d;
		public static final int lw_curve_fill1 = 0x7f08006e;
		public static final int lw_curve_fill2 = 0x7f08006f;
		public static final int lw_curve_line = 0x7f080070;
		public static final int lw_curve_point = 0x7f080071;
		public static final int lw_curve_pointlabel = 0x7f080072;
		public static final int lw_curve_target = 0x7f080073;
		public static final int lw_curve_tip = 0x7f080074;
		public static final int main_bg_color = 0x7f080075;
		public static final int main_color = 0x7f080076;
		public static final int main_color_70 = 0x7f080077;
		public static final int main_dark_text = 0x7f080078;
		public static final int main_minor_text = 0x7f080079;
		public static final int main_minor_text2 = 0x7f08007a;
		public static final int main_text_color = 0x7f08007b;
		public static final int muscle_control_color = 0x7f08007c;
		public static final int my_btn_bg = 0x7f08007d;
		public static final int my_text_color_5d5e6c = 0x7f08007e;
		public static final int my_text_color_eeeeee = 0x7f08007f;
		public static final int new_dialog_bg = 0x7f080080;
		public static final int obesity_lv_color = 0x7f080081;
		public static final int obv_btn_color = 0x7f080082;
		public static final int open_check_point = 0x7f080083;
		public static final int operation_bg_color = 0x7f080084;
		public static final int operation_bg_color_60 = 0x7f080085;
		public static final int operation_bg_color_80 = 0x7f080086;
		public static final int orange = 0x7f080087;
		public static final int plan_not_complete = 0x7f080088;
		public static final int popup_dialog_text_color_message = 0x7f080089;
		public static final int popup_dialog_text_color_nor = 0x7f08008a;
		public static final int popup_dialog_text_color_pre = 0x7f08008b;
		public static final int popup_dialog_text_color_title = 0x7f08008c;
		public static final int possible_result_points = 0x7f08008d;
		public static final int radio_button_selected_color = 0x7f08008e;
		public static final int radio_button_unselected_color = 0x7f08008f;
		public static final int red = 0x7f080090;
		public static final int red_status = 0x7f080091;
		public static final int red_text = 0x7f080092;
		public static final int red_text_caution = 0x7f080093;
		public static final int red_text_ff6666 = 0x7f080094;
		public static final int result_image_border = 0x7f080095;
		public static final int result_item_color_one = 0x7f080096;
		public static final int result_item_color_two = 0x7f080097;
		public static final int result_minor_text = 0x7f080098;
		public static final int result_points = 0x7f080099;
		public static final int result_text = 0x7f08009a;
		public static final int result_view = 0x7f08009b;
		public static final int runing_imaginary_line = 0x7f08009c;
		public static final int runing_line = 0x7f08009d;
		public static final int runing_line_1 = 0x7f08009e;
		public static final int runing_line_10 = 0x7f08009f;
		public static final int runing_line_11 = 0x7f0800a0;
		public static final int runing_line_12 = 0x7f0800a1;
		public static final int runing_line_13 = 0x7f0800a2;
		public static final int runing_line_14 = 0x7f0800a3;
		public static final int runing_line_15 = 0x7f0800a4;
		public static final int runing_line_2 = 0x7f0800a5;
		public static final int runing_line_3 = 0x7f0800a6;
		public static final int runing_line_4 = 0x7f0800a7;
		public static final int runing_line_5 = 0x7f0800a8;
		public static final int runing_line_6 = 0x7f0800a9;
		public static final int runing_line_7 = 0x7f0800aa;
		public static final int runing_line_8 = 0x7f0800ab;
		public static final int runing_line_9 = 0x7f0800ac;
		public static final int runing_pause_line = 0x7f0800ad;
		public static final int sa_curve_axesline = 0x7f0800ae;
		public static final int sa_curve_axestext = 0x7f0800af;
		public static final int sa_curve_fill1 = 0x7f0800b0;
		public static final int sa_curve_fill2 = 0x7f0800b1;
		public static final int sa_curve_line = 0x7f0800b2;
		public static final int sbc_header_text = 0x7f0800b3;
		public static final int sbc_header_view = 0x7f0800b4;
		public static final int sbc_layout_view = 0x7f0800b5;
		public static final int sbc_list_item = 0x7f0800b6;
		public static final int sbc_page_number_text = 0x7f0800b7;
		public static final int sbc_snippet_text = 0x7f0800b8;
		public static final int sc_curve_axesline = 0x7f0800b9;
		public static final int sc_curve_axestext = 0x7f0800ba;
		public static final int sc_curve_fill1 = 0x7f0800bb;
		public static final int sc_curve_fill2 = 0x7f0800bc;
		public static final int sc_curve_line = 0x7f0800bd;
		public static final int separate_line_color = 0x7f0800be;
		public static final int share_text = 0x7f0800bf;
		public static final int share_view = 0x7f0800c0;
		public static final int sidebar_bg_color = 0x7f0800c1;
		public static final int sport_cc_color = 0x7f0800c2;
		public static final int sport_fs_color = 0x7f0800c3;
		public static final int sport_mode_green_text = 0x7f0800c4;
		public static final int sport_result_section_bg = 0x7f0800c5;
		public static final int sport_result_text_bg1 = 0x7f0800c6;
		public static final int sport_result_text_title_c1 = 0x7f0800c7;
		public static final int sport_rs_color = 0x7f0800c8;
		public static final int sport_tran_blank_map = 0x7f0800c9;
		public static final int sport_ys_color = 0x7f0800ca;
		public static final int status_text = 0x7f0800cb;
		public static final int status_view = 0x7f0800cc;
		public static final int text_black = 0x7f0800cd;
		public static final int text_color = 0x7f0800ce;
		public static final int text_color_111224 = 0x7f0800cf;
		public static final int text_color_6e = 0x7f0800d0;
		public static final int text_color_959595 = 0x7f0800d1;
		public static final int text_color_blue = 0x7f0800d2;
		public static final int text_color_blue_bluetooth = 0x7f0800d3;
		public static final int text_color_bluetooth_connecting = 0x7f0800d4;
		public static final int text_color_ff3333 = 0x7f0800d5;
		public static final int text_color_gray = 0x7f0800d6;
		public static final int text_color_gray_b5 = 0x7f0800d7;
		public static final int text_color_green = 0x7f0800d8;
		public static final int text_color_white = 0x7f0800d9;
		public static final int text_gray_color = 0x7f0800da;
		public static final int text_secondary_color = 0x7f0800db;
		public static final int text_tab_color = 0x7f08011d;
		public static final int text_white_color = 0x7f0800dc;
		public static final int title_bar_press = 0x7f0800dd;
		public static final int top_bar_normal_bg = 0x7f0800de;
		public static final int tran_bg_cc_171932 = 0x7f0800df;
		public static final int tran_blank = 0x7f0800e0;
		public static final int tran_blank_5f = 0x7f0800e1;
		public static final int tran_blank_7f = 0x7f0800e2;
		public static final int tran_blank_map = 0x7f0800e3;
		public static final int tran_blank_mengban = 0x7f0800e4;
		public static final int tran_blank_mengban1 = 0x7f0800e5;
		public static final int tran_progress_green = 0x7f0800e6;
		public static final int tran_white_3f = 0x7f0800e7;
		public static final int tran_white_e5 = 0x7f0800e8;
		public static final int transparent = 0x7f0800e9;
		public static final int transparent_black_progressbar = 0x7f0800ea;
		public static final int transparent_white_progressbar = 0x7f0800eb;
		public static final int umeng_comm_clip_image_paint = 0x7f0800ec;
		public static final int umeng_comm_color_group = 0x7f0800ed;
		public static final int umeng_comm_comments_bg = 0x7f0800ee;
		public static final int umeng_comm_default_background_color = 0x7f0800ef;
		public static final int umeng_comm_divider = 0x7f0800f0;
		public static final int umeng_comm_edit_bg = 0x7f0800f1;
		public static final int umeng_comm_feed_layout_bg_color = 0x7f0800f2;
		public static final int umeng_comm_grid_divider_line = 0x7f0800f3;
		public static final int umeng_comm_linked_text = 0x7f0800f4;
		public static final int umeng_comm_list_item_bgcolor = 0x7f0800f5;
		public static final int umeng_comm_list_item_textcolor = 0x7f0800f6;
		public static final int umeng_comm_location_text = 0x7f08011e;
		public static final int umeng_comm_loction_text_color = 0x7f0800f7;
		public static final int umeng_comm_lv_header_color1 = 0x7f0800f8;
		public static final int umeng_comm_lv_header_color2 = 0x7f0800f9;
		public static final int umeng_comm_lv_header_color3 = 0x7f0800fa;
		public static final int umeng_comm_lv_header_color4 = 0x7f0800fb;
		public static final int umeng_comm_msg_atname_color = 0x7f0800fc;
		public static final int umeng_comm_msg_color = 0x7f0800fd;
		public static final int umeng_comm_msg_line_color = 0x7f0800fe;
		public static final int umeng_comm_msg_time_color = 0x7f0800ff;
		public static final int umeng_comm_msg_user_name_color = 0x7f080100;
		public static final int umeng_comm_photo_preview_bg = 0x7f080101;
		public static final int umeng_comm_radio_stroke_color = 0x7f080102;
		public static final int umeng_comm_skip_text_color = 0x7f080103;
		public static final int umeng_comm_text_color_origin = 0x7f080104;
		public static final int umeng_comm_text_default_color = 0x7f080105;
		public static final int umeng_comm_text_friends_list = 0x7f080106;
		public static final int umeng_comm_text_share_content = 0x7f080107;
		public static final int umeng_comm_text_time = 0x7f080108;
		public static final int umeng_comm_text_title = 0x7f080109;
		public static final int umeng_comm_text_topic_light_color = 0x7f08010a;
		public static final int umeng_comm_text_ucenter = 0x7f08010b;
		public static final int umeng_comm_toogle_color = 0x7f08011f;
		public static final int umeng_comm_topic_tip_bg = 0x7f08010c;
		public static final int umeng_comm_ucenter_bg = 0x7f08010d;
		public static final int umeng_comm_url_color = 0x7f08010e;
		public static final int umeng_comm_user_center_title_color = 0x7f08010f;
		public static final int umeng_comm_white_color = 0x7f080110;
		public static final int umeng_comm_wrapper_text_color = 0x7f080111;
		public static final int view_line = 0x7f080112;
		public static final int viewfinder_frame = 0x7f080113;
		public static final int viewfinder_laser = 0x7f080114;
		public static final int viewfinder_mask = 0x7f080115;
		public static final int voip_interface_text_color = 0x7f080116;
		public static final int weight_control_color = 0x7f080117;
		public static final int white = 0x7f080118;
		public static final int white_dark = 0x7f080119;
		public static final int yellow_fec40e = 0x7f08011a;
		public static final int yellow_status = 0x7f08011b;
		public static final int yundong_main_text_color = 0x7f08011c;
	}

    public static final class array {
		public static final int LosingWeightMainTopTabText = 0x7f070000;
		public static final int SportResultTopTabText = 0x7f070001;
		public static final int comment_func_list=0x7f070002;
		/**疾病*/
		public static final int disease=0x7f070003;
		public static final int favorite_func_list=0x7f070004;
		public static final int frequency=0x7f070005;
		public static final int hd_bi_sai_content=0x7f070006;
		//肥胖等级
		public static final int healthscale_item_ObesityLV = 0x7f070007;
		public static final int healthscale_item_ObesityLV_res = 0x7f070008;
		public static final int healthscale_item_bmistateimg=0x7f070009;
		public static final int healthscale_item_bmistatename=0x7f07000a;
		//与标准比较
        public static final int healthscale_item_comparecolor = 0x7f07000b;
		public static final int healthscale_item_compareimg = 0x7f07000c;
		public static final int healthscale_item_fatcontent=0x7f07000d;
		public static final int healthscale_item_fatcontent_state=0x7f07000e;
		public static final int healthscale_item_fatfreeweight=0x7f07000f;
		public static final int healthscale_item_fatfreeweight_state=0x7f070010;
		public static final int healthscale_item_gugejistateimg=0x7f070011;
		public static final int healthscale_item_gugejistatename=0x7f070012;
		//理想体重、脂肪量、肌肉量
		public static final int healthscale_item_idealFat = 0x7f070013;
		public static final int healthscale_item_idealFat_res = 0x7f070014;
		public static final int healthscale_item_idealMuscle = 0x7f070015;
		public static final int healthscale_item_idealMuscle_res = 0x7f070016;
		public static final int healthscale_item_idealWeight = 0x7f070017;
		public static final int healthscale_item_idealWeight_res = 0x7f070018;
		public static final int healthscale_item_img=0x7f070019;
		public static final int healthscale_item_img_s=0x7f07001a;
		public static final int healthscale_item_jiroustateimg=0x7f07001b;
		public static final int healthscale_item_jiroustatename=0x7f07001c;
		public static final int healthscale_item_neizangstateimg=0x7f07001d;
		public static final int healthscale_item_neizangstatename=0x7f07001e;
		public static final int healthscale_item_shuifenstateimg=0x7f07001f;
		public static final int healthscale_item_shuifenstatename=0x7f070020;
		public static final int healthscale_item_tizhistateimg=0x7f070021;
		public static final int healthscale_item_tizhistatename=0x7f070022;
		public static final int healthscale_item_type=0x7f070023;
		public static final int healthscale_item_type_s=0x7f070024;
		//公用的单位
		public static final int healthscale_item_unit=0x7f070025;
		public static final int healthscale_item_unit_s=0x7f070026;
		public static final int healthscale_item_weightstateimg=0x7f070027;
		public static final int healthscale_item_weightstatename=0x7f070028;
		public static final int interest_in=0x7f070029;
		public static final int interest_out=0x7f07002a;
		public static final int interest_xq=0x7f07002b;
		public static final int sport_purpose=0x7f07002c;
		public static final int sport_run_by_calarie=0x7f07002d;
		public static final int sport_run_by_distance=0x7f07002e;
		public static final int sport_run_by_peisu=0x7f07002f;
		public static final int sport_run_by_speed=0x7f070030;
		public static final int sport_run_by_time=0x7f070031;
		public static final int sprots_item_id=0x7f070032;
		public static final int sprots_item_img=0x7f070033;
		public static final int sprots_item_name=0x7f070034;
		public static final int statuses_func_list=0x7f070035;
		public static final int umeng_comm_comments_tabs=0x7f070036;
		public static final int umeng_comm_feed_titles=0x7f070037;
		public static final int umeng_comm_new_msg_titles=0x7f070038;
		public static final int umeng_comm_topic_detail_tabs=0x7f070039;
		public static final int user_func_list=0x7f07003a;
		public static final int userinfo_interest=0x7f07003b;
		public static final int userinfo_sex=0x7f07003c;
		public static final int yundong_btn_belowtext=0x7f07003d;
		public static final int yundong_btn_img=0x7f07003e;
		public static final int yundong_btn_text=0x7f07003f;
    }

	/**动画*/
    public static final class anim
    {

        public static final int alpha_in = 0x7f040000;
        public static final int alpha_out = 0x7f040001;
        public static final int bird_left_down = 0x7f040002;//鸟向左下飞
        public static final int bird_left_top = 0x7f040003;//鸟向左上飞
        public static final int bird_right_down = 0x7f040004;//鸟向右下飞
        public static final int bird_right_top = 0x7f040005;//鸟向右上飞
        public static final int bottom_show = 0x7f040006;
        public static final int ddddddddddd = 0x7f040007;
        public static final int fade = 0x7f040008;
        public static final int fade_in = 0x7f040009;
        public static final int frame = 0x7f04000a;
        public static final int frame2 = 0x7f04000b;
        public static final int frame_qixing = 0x7f04000c;
        public static final int frame_qixing2 = 0x7f04000d;
        public static final int frame_tubu = 0x7f04000e;
        public static final int frame_tubu2 = 0x7f04000f;
        public static final int hold = 0x7f040010;
        public static final int hyperspace_in = 0x7f040011;
        public static final int hyperspace_out = 0x7f040012;
        public static final int in_bottomtop = 0x7f040013;
        public static final int light_up = 0x7f040014;
		public static final int load_frame = 0x7f040015;
		public static final int my_alpha_action = 0x7f040016;
		public static final int my_scale_action = 0x7f040017;
		public static final int out_bottomtop = 0x7f040018;
		public static final int popup_in = 0x7f040019;
		public static final int popup_left_to_right = 0x7f04001a;
		public static final int popup_out = 0x7f04001b;
		public static final int popup_right_to_left = 0x7f04001c;
        public static final int push_bottom_in=0x7f04001d;
        public static final int push_bottom_in_1=0x7f04001e;
        public static final int push_bottom_out=0x7f04001f;
		public static final int push_down_out = 0x7f040020;
		public static final int push_left_out2 = 0x7f040021;
		public static final int push_up = 0x7f040022;
		public static final int push_up_in = 0x7f040023;
		public static final int push_up_out = 0x7f040024;
		public static final int put_in_right = 0x7f040025;
		public static final int put_out_right = 0x7f040026;
		public static final int roll_down = 0x7f040027;
		public static final int roll_up = 0x7f040028;
        public static final int rotate1=0x7f040029;
        public static final int rotate2=0x7f04002a;
        public static final int rotate_anticlockwise=0x7f04002b;//逆
        public static final int rotate_clockwise=0x7f04002c;
    	public static final int run_live = 0x7f04002d;
    	public static final int sacle_up_in = 0x7f04002e;
    	public static final int sacle_up_out = 0x7f04002f;
    	public static final int scale_animation = 0x7f040030;
    	public static final int scale_animation2 = 0x7f040031;
    	public static final int scale_rotate = 0x7f040032;
    	public static final int scale_translate = 0x7f040033;
    	public static final int scale_translate_rotate = 0x7f040034;
    	public static final int slide_down_in = 0x7f040035;
    	public static final int slide_down_out = 0x7f040036;
    	public static final int slide_from_top = 0x7f040037;
    	public static final int slide_from_top_s = 0x7f040038;
    	public static final int slide_in_from_bottom = 0x7f040039;
    	public static final int slide_in_from_left = 0x7f04003a;
    	public static final int slide_in_from_right = 0x7f04003b;
        public static final int slide_in_from_top = 0x7f04003c;
        public static final int slide_left=0x7f04003d;
    	public static final int slide_out_to_bottom=0x7f04003e;//滑出到最下方
    	public static final int slide_out_to_left=0x7f04003f;//滑出到左边
    	public static final int slide_out_to_right=0x7f040040;//滑出到右边
        public static final int slide_out_to_top =0x7f040041;//滑出到最上方
    	public static final int slide_right=0x7f040042;
        public static final int slide_to_top=0x7f040043;
        public static final int slide_to_top_relative=0x7f040044;
        public static final int slide_to_top_s=0x7f040045;
        public static final int slide_up_in=0x7f040046;
        public static final int toast_up_exit=0x7f040047;
    	public static final int trabslate_right_out = 0x7f040048;
    	public static final int umeng_comm_activity_alpha_action_in = 0x7f040049;
    	public static final int umeng_comm_image_browser_in = 0x7f04004a;
    	public static final int umeng_comm_image_browser_out = 0x7f04004b;
    	public static final int umeng_comm_pb_default = 0x7f04004c;
    	public static final int umeng_comm_translate_down = 0x7f04004d;
    	public static final int umeng_comm_translate_down_current = 0x7f04004e;
    	public static final int umeng_comm_translate_up = 0x7f04004f;
    	public static final int umeng_comm_translate_up_current = 0x7f040050;
		public static final int voice_from_icon = 0x7f040051;
		public static final int voice_to_icon = 0x7f040052;
		public static final int wave_scale = 0x7f040053;
		public static final int zoom_enter = 0x7f040054;
		public static final int zoom_exit = 0x7f040055;
		public static final int zoom_in = 0x7f040056;
    }

    /**
     * 自定义属性
     */
    public static final class attr
    {

        public static final int ProgressBarSectionStyle = 0x7f010048;
        public static final int actionSheetBackground = 0x7f010001;
        public static final int actionSheetPadding = 0x7f010009;
        public static final int actionSheetStyle = 0x7f01000d;
        public static final int actionSheetTextSize = 0x7f01000c;
        public static final int activeColor = 0x7f010011;
        public static final int activeRadius = 0x7f010019;
        public static final int activeType = 0x7f010017;
        public static final int animationDuration = 0x7f01003e;
        public static final int backColor = 0x7f01009a;
        public static final int backcolor2 = 0x7f010010;
        public static final int barBackDrawable = 0x7f01004c;
        public static final int barDrawable = 0x7f010049;
        public static final int barDrawable1 = 0x7f01004a;
        public static final int barDrawable2 = 0x7f01004b;
        public static final int barHeight = 0x7f01004d;
        public static final int barLeftSpace = 0x7f01004e;
        public static final int barTipDrawable = 0x7f01004f;
        public static final int barTipDrawable1 = 0x7f010050;
        public static final int barTipDrawable2 = 0x7f010051;
        public static final int barTipTextBottomSpace = 0x7f010054;
        public static final int barTipTextColor = 0x7f010052;
        public static final int barTipTextSize = 0x7f010053;
        public static final int barType = 0x7f010055;
        public static final int blockBackgoundWidth = 0x7f0100a1;
        public static final int blurRadius = 0x7f01000f;
        public static final int bmHeight = 0x7f0100bd;
        public static final int bmWidth = 0x7f0100bc;
        public static final int border_color = 0x7f010093;
        public static final int border_width = 0x7f010092;
        public static final int cancelButtonBackground = 0x7f010002;
        public static final int cancelButtonMarginTop = 0x7f01000b;
        public static final int cancelButtonTextColor = 0x7f010007;
        public static final int centered = 0x7f010014;
        public static final int chartBottomSpace = 0x7f0100b3;
        public static final int chartBottomTextColor = 0x7f0100a9;
        public static final int chartBottomTextSize = 0x7f0100aa;
        public static final int chartCurveLineColor = 0x7f0100af;
        public static final int chartDrawableLeftSpace = 0x7f0100b2;
        public static final int chartDrawableMonth = 0x7f0100a7;
        public static final int chartDrawableWeek = 0x7f0100a8;
        public static final int chartDrawableYear = 0x7f0100a6;
        public static final int chartLeftTextColor = 0x7f0100ab;
        public static final int chartLeftTextSize = 0x7f0100ac;
        public static final int chartLineColor = 0x7f0100b1;
        public static final int chartTipDrawable = 0x7f0100ad;
        public static final int chartTipTextBottomSpace = 0x7f0100b5;
        public static final int chartTipTextColor = 0x7f0100ae;
        public static final int chartTipTextSize = 0x7f0100b0;
        public static final int chartTopSpace = 0x7f0100b4;
        public static final int chartType = 0x7f0100b6;
        public static final int circleColor = 0x7f0100c0;
        public static final int circleSeparation = 0x7f010018;
        public static final int click_remove_id = 0x7f01002a;
        public static final int closedHandle = 0x7f010042;
        public static final int collapsed_height = 0x7f01001a;
        public static final int cornerRadius = 0x7f010090;
        public static final int corner_radius = 0x7f010091;
        public static final int darkRate = 0x7f01002c;
        public static final int dotRadius = 0x7f010013;
        public static final int drag_enabled = 0x7f010024;
        public static final int drag_handle_id = 0x7f010028;
        public static final int drag_scroll_start = 0x7f01001b;
        public static final int drag_start_mode = 0x7f010027;
        public static final int drop_animation_duration = 0x7f010023;
        public static final int emojiconSize = 0x7f0100b9;
        public static final int emojiconTextLength = 0x7f0100bb;
        public static final int emojiconTextStart = 0x7f0100ba;
        public static final int endColor = 0x7f01009c;
        public static final int exampleColor = 0x7f01002f;
        public static final int exampleDimension = 0x7f01002e;
        public static final int exampleDrawable = 0x7f010030;
        public static final int exampleString = 0x7f01002d;
        public static final int fadeOut = 0x7f010015;
        public static final int fling_handle_id = 0x7f010029;
        public static final int float_alpha = 0x7f010020;
        public static final int float_background_color = 0x7f01001d;
        public static final int hasStickyHeaders = 0x7f0100b7;
        public static final int hideText = 0x7f010043;
        public static final int inactiveColor = 0x7f01009d;//未激活颜色
        public static final int inactiveType = 0x7f010016;
        public static final int inactive_Color = 0x7f010012;
        public static final int isDrawingListUnderStickyHeader = 0x7f0100b8;
        public static final int is_oval = 0x7f010095;//是否是椭圆形
        public static final int labelText = 0x7f010079;
        public static final int labelTextColor = 0x7f01007b;
        public static final int labelTextSize = 0x7f01007a;
        public static final int linearFlying = 0x7f010040;
        public static final int max = 0x7f01007f;
        public static final int max_drag_scroll_speed = 0x7f01001c;
        public static final int maxprogress = 0x7f010098;
        public static final int minTextSize = 0x7f01000e;
        public static final int newmax = 0x7f01008d;
        public static final int newroundColor = 0x7f010082;
        public static final int newroundProgressColor = 0x7f010083;
        public static final int newroundProgressColor2 = 0x7f010086;
        public static final int newroundProgressGradientColor1 = 0x7f010087;
        public static final int newroundProgressGradientColor2 = 0x7f010088;
        public static final int newroundProgressGradientColor3 = 0x7f010089;
        public static final int newroundWidth = 0x7f010084;
        public static final int newstyle = 0x7f01008f;
        public static final int newtext2 = 0x7f01008b;
        public static final int newtext2Size = 0x7f01008c;
        public static final int newtextColor = 0x7f010085;
        public static final int newtextIsDisplayable = 0x7f01008e;
        public static final int newtextSize = 0x7f01008a;
        public static final int nomalColor = 0x7f010096;
        public static final int openedHandle = 0x7f010041;
        public static final int otherButtonBottomBackground = 0x7f010005;
        public static final int otherButtonMiddleBackground = 0x7f010004;
        public static final int otherButtonSingleBackground = 0x7f010006;
        public static final int otherButtonSpacing = 0x7f01000a;
        public static final int otherButtonTextColor = 0x7f010008;
        public static final int otherButtonTopBackground = 0x7f010003;
        public static final int position = 0x7f01003f;
        public static final int progress = 0x7f010099;
        public static final int progressDividerColor = 0x7f010044;
        public static final int ptrAdapterViewBackground = 0x7f010066;
        public static final int ptrAnimationStyle = 0x7f010062;
        public static final int ptrDrawable = 0x7f01005c;
        public static final int ptrDrawableBottom = 0x7f010068;
        public static final int ptrDrawableEnd = 0x7f01005e;
        public static final int ptrDrawableStart = 0x7f01005d;
        public static final int ptrDrawableTop = 0x7f010067;
        public static final int ptrHeaderBackground = 0x7f010057;
        public static final int ptrHeaderSubTextColor = 0x7f010059;
        public static final int ptrHeaderTextAppearance = 0x7f010060;
        public static final int ptrHeaderTextColor = 0x7f010058;
        public static final int ptrListViewExtrasEnabled = 0x7f010064;
        public static final int ptrMode = 0x7f01005a;
        public static final int ptrOverScroll = 0x7f01005f;
        public static final int ptrRefreshableViewBackground = 0x7f010056;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010065;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010063;
        public static final int ptrShowIndicator = 0x7f01005b;
        public static final int ptrSubHeaderTextAppearance = 0x7f010061;
        public static final int radius = 0x7f0100be;
        public static final int rb_align_parent_bottom = 0x7f010071;
        public static final int rb_align_parent_top = 0x7f010072;
        public static final int rb_color = 0x7f010069;
        public static final int rb_duration = 0x7f01006c;
        public static final int rb_layout_marginBottom = 0x7f01006f;
        public static final int rb_layout_marginTop = 0x7f010070;
        public static final int rb_radius = 0x7f01006b;
        public static final int rb_rippleAmount = 0x7f01006d;
        public static final int rb_scale = 0x7f01006e;
        public static final int rb_strokeColor = 0x7f010073;
        public static final int rb_strokeWidth = 0x7f01006a;
        public static final int rb_type = 0x7f010074;
        public static final int remove_animation_duration = 0x7f010022;
        public static final int remove_enabled = 0x7f010026;
        public static final int remove_mode = 0x7f01001e;
        public static final int rightPadding = 0x7f010000;
        public static final int ringBias = 0x7f01009e;
        public static final int ringColor = 0x7f0100c1;
        public static final int roundColor = 0x7f010075;
        public static final int roundProgressColor = 0x7f010076;
        public static final int roundProgressColorEnd = 0x7f010078;
        public static final int roundProgressColorStart = 0x7f010077;
        public static final int roundWidth = 0x7f01007c;
        public static final int round_background = 0x7f010094;
        public static final int sectionBackColor = 0x7f010046;
        public static final int sectionColor = 0x7f010047;
        public static final int sectionNum = 0x7f010045;
        public static final int sectionRatio = 0x7f01009f;
        public static final int selectColor = 0x7f010097;
        public static final int sidebuffer = 0x7f0100c2;
        public static final int slideUnlockBlockResource = 0x7f0100a0;
        public static final int slide_shuffle_speed = 0x7f010021;
        public static final int sort_enabled = 0x7f010025;
        public static final int startColor = 0x7f01009b;
        public static final int strokeWidth = 0x7f0100bf;
        public static final int style = 0x7f010081;
        public static final int textColor = 0x7f01007d;
        public static final int textIsDisplayable = 0x7f010080;
        public static final int textSize = 0x7f01007e;
        public static final int title_Left_Text = 0x7f010031;
        public static final int title_Left_Text_Color = 0x7f010038;
        public static final int title_Left_Text_Size = 0x7f010035;
        public static final int title_Middle_Text = 0x7f010032;
        public static final int title_Middle_Text_Color = 0x7f010039;
        public static final int title_Middle_Text_Size = 0x7f010036;
        public static final int title_Right_Text_Color = 0x7f01003a;
        public static final int title_Right_Text_Size = 0x7f010037;
        public static final int title_line_color = 0x7f01003b;
        public static final int title_line_height = 0x7f01003c;
        public static final int title_right_Text = 0x7f010033;
        public static final int title_select = 0x7f01003d;
        public static final int title_space = 0x7f010034;
        public static final int track_drag_sort = 0x7f01001f;
        public static final int transitionDrawable = 0x7f0100a2;
        public static final int transitionDrawableLength = 0x7f0100a3;
        public static final int transitionTextColorDown = 0x7f0100a5;
        public static final int transitionTextColorUp = 0x7f0100a4;
        public static final int use_default_controller = 0x7f01002b;//使用默认的控制器
    }

}
