/*
 * Builds a styled string from a printf-style template one argument at a time. The constructor
 * splits the template at each format specifier into literal parts and specifiers. Each v call
 * formats one argument with the next specifier, records where its text lands in buf, and appends
 * the following literal. Span methods such as px, fg and click attach to the slot that the next v
 * will fill, so they must come before it. build applies each slot's spans over its recorded range,
 * and reset starts a new pass with the same template.
 */
package com.dralador.common.formation;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按格式模板逐段填值并附加Span的SpannableString构造对象。
 * 
 */
public class FormattedSpannableFlow {
	/**
	 * 参考{@link Formatter}的format方法写的正则表达式。
	 */
	public static final Pattern SEPARATOR = Pattern
			.compile("%([0-9]+\\$)?[,\\+\\-\\( 0#]?[0-9]*(\\.[0-9]+)?([sScCdoxXfeEgGaAhH]|t[a-zA-Z])");

	/**
	 * 切割起始的部分。
	 */
	private String[] parts;
	/**
	 * Holds the specifiers with any positional index removed, one fewer than parts; for
	 * "a%1$sb%dc", parts is ["a","b","c"] and patterns is ["%s","%d"].
	 */
	private String[] patterns;

	/**
	 * 存放正在处理中的字符串内容。即最终展现的内容。
	 */
	private StringBuilder buf;

	/**
	 * 每个参数在buf中的起止位置。
	 */
	private int[] bounds;
	/**
	 * {@link Object}数组代表一组Span； 目前可设置的{@link Object}类型如下：
	 * <ul>
	 * <li>{@link ForegroundColorSpan}，即文字显示颜色；</li>
	 * <li>{@link AbsoluteSizeSpan}，即文字尺寸；</li>
	 * <li>{@link ClickableSpan}，点击事件；</li>
	 * <li>{@link BackgroundColorSpan}，文字背景；</li>
	 * </ul>
	 */
	private ArrayList<Object>[] spans;

	private Context context;

	/**
	 * Index of the slot that the next span call or v targets.
	 */
	private int pos = 0;

	/**
	 * @param context
	 *            用于转换像素值的的{@link Context}。
	 * @param format
	 *            用于构建此对象的String模板。
	 */
	public FormattedSpannableFlow(Context context, String format) {
		this.context = context;
		// Limit -1 keeps trailing empty strings, so "%s" splits into two empty parts and parts
		// always has one more entry than there are specifiers.
		parts = SEPARATOR.split(format, -1);
		patterns = new String[parts.length - 1];
		Matcher matcher = SEPARATOR.matcher(format);
		for (int i = 0; ((i < patterns.length) && matcher.find()); ++i) {
			patterns[i] = matcher.group().replaceAll("[0-9]+\\$", "");
		}
		bounds = new int[patterns.length * 2];
		// A generic array cannot be created directly, so a raw array is made and each slot is then
		// given its own list.
		@SuppressWarnings({ "unchecked" })
		ArrayList<Object>[] newSpans = new ArrayList[patterns.length];
		spans = newSpans;
		for (int i = 0; i < spans.length; ++i) {
			spans[i] = new ArrayList<Object>();
		}
		reset();
	}

	/**
	 * Clears the spans and restarts buf with the first literal; bounds are left as they are and
	 * are rewritten by each v.
	 */
	public FormattedSpannableFlow reset() {
		pos = 0;
		for (ArrayList<Object> list : spans) {
			list.clear();
		}
		buf = new StringBuilder(parts[0]);
		return this;
	}

	public FormattedSpannableFlow(String format) {
		this(null, format);
	}

	public FormattedSpannableFlow px(int px) {
		this.spans[pos].add(new AbsoluteSizeSpan(px));
		return this;
	}

	public FormattedSpannableFlow dp(int dp) {
		if (this.context == null) {
			throw new IllegalStateException("Attribute 'context' must be set before dp() can be used!");
		}
		// Converts to pixels with the screen density before adding the size span.
		return px(dpToPixels(this.context, dp));
	}

	public FormattedSpannableFlow sp(int sp) {
		if (this.context == null) {
			throw new IllegalStateException("Attribute 'context' must be set before sp() can be used!");
		}
		return px(spToPixels(this.context, sp));
	}

	public FormattedSpannableFlow fg(int argb) {
		this.spans[pos].add(new ForegroundColorSpan(argb));
		return this;
	}

	public FormattedSpannableFlow fgRes(int resId) {
		if (this.context == null) {
			throw new IllegalStateException("Attribute 'context' must be set before fgRes() can be used!");
		}
		return fg(this.context.getResources().getColor(resId));
	}

	public FormattedSpannableFlow bg(int argb) {
		this.spans[pos].add(new BackgroundColorSpan(argb));
		return this;
	}

	public FormattedSpannableFlow bgRes(int resId) {
		if (this.context == null) {
			throw new IllegalStateException("Attribute 'context' must be set before bgRes() can be used!");
		}
		return bg(this.context.getResources().getColor(resId));
	}

	public FormattedSpannableFlow sub() {
		this.spans[pos].add(new SubscriptSpan());
		return this;
	}

	public FormattedSpannableFlow sup() {
		this.spans[pos].add(new SuperscriptSpan());
		return this;
	}

	public FormattedSpannableFlow click(final android.view.View.OnClickListener listener) {
		this.spans[pos].add(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				listener.onClick(widget);
			}

		});
		return this;
	}

	public FormattedSpannableFlow setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * For the template "Hi %s!", v("Bo") records 3, makes buf "Hi Bo", records 5, then appends
	 * "!".
	 */
	public FormattedSpannableFlow v(Object arg) {
		bounds[2 * pos] = buf.length();
		buf.append(String.format(patterns[pos], arg));
		bounds[2 * pos + 1] = buf.length();
		buf.append(parts[pos + 1]);
		++pos;
		return this;
	}

	public FormattedSpannableFlow vSquare() {
		return v("\u25A0");
	}

	/**
	 * 截取字符串。
	 * 
	 * @param text
	 * @param start
	 * @param end
	 * @return
	 */
	public FormattedSpannableFlow vCut(String text, int start, int end) {
		if (text == null) {
			text = "";
		}
		// Negative indexes count from the end, and both ends are clamped into the text, so
		// substring never throws; "abcdef" with start -2 gives "ef".
		if (start < 0) {
			start += text.length();
		}
		start = Math.max(0, Math.min(start, text.length()));
		if (end < 0) {
			end += text.length();
		}
		end = Math.max(start, end);
		end = Math.min(end, text.length());
		return v(text.substring(start, end));
	}

	/**
	 * Keeps the text from index remains to the end; a negative value keeps that many characters
	 * from the end.
	 */
	public FormattedSpannableFlow vCut(String text, int remains) {
		return vCut(text, remains, Integer.MAX_VALUE);
	}

	/**
	 * Uses the same index rules as vCut but replaces the range with mask and keeps the length:
	 * "13812345678" with '*', 3 and -4 gives "138****5678".
	 */
	public FormattedSpannableFlow vMask(String text, char mask, int start, int end) {
		if (text == null) {
			text = "";
		}
		if (start < 0) {
			start += text.length();
		}
		start = Math.max(0, Math.min(start, text.length()));
		if (end < 0) {
			end += text.length();
		}
		end = Math.max(start, end);
		end = Math.min(end, text.length());
		char[] cs = text.toCharArray();
		for (; start < end; ++start) {
			cs[start] = mask;
		}
		return v(new String(cs));
	}

	public FormattedSpannableFlow vMask(String text, char mask, int start) {
		return vMask(text, mask, start, Integer.MAX_VALUE);
	}

	public SpannableString build() {
		SpannableString s = new SpannableString(buf);
		// 开始设置。
		for (int i = 0; i < spans.length; ++i) {
			ArrayList<Object> objects = spans[i];
			for (Object object : objects) {
				// Each span covers exactly the slot's formatted argument, not the literals around
				// it.
				s.setSpan(object, bounds[2 * i], bounds[2 * i + 1], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return s;
	}

	public static int spToPixels(Context context, int sp) {
		// scaledDensity includes the user's font scale; the cast truncates, so 15 sp at 1.5 gives
		// 22.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public static int dpToPixels(Context context, int dp) {
		// The cast truncates, so 10 dp at density 2.75 gives 27 rather than 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
