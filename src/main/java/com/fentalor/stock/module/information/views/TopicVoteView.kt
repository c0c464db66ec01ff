/*
 * Draws a two-option vote as a custom view. Before voting, it shows two slanted gradient buttons
 * with the option names. After voting, it shows two bars split in proportion to the counts, with
 * percentages inside and labels and an icon beneath. bind stores the vote and derives the text,
 * updatePaths builds the unvoted shapes and truncates titles, and updateLayout sizes and places
 * the voted bars and labels; onSizeChanged reruns both because they need the width. onDraw picks a
 * mode from vote.has_vote, and a single tap on either half reports the chosen option through
 * voteListener.
 */
package com.fentalor.stock.module.information.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.util.Consumer
import com.fentalor.stock.R
import com.fentalor.stock.module.information.api.response.Vote
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog

/**
 * 话题投票视图：未投票时显示两侧选项，投票后按比例显示两侧分段条。
 */
class TopicVoteView : View {

    /**
     * Log tag written on each onDraw.
     */
    val tag = "TopicVoteView"

    /**
     * Shared fill paint for bars and icons; the draw methods set a shader and shadow for each bar
     * and clear both afterwards, so the bitmaps drawn with it stay plain.
     */
    val paint = Paint()
    /**
     * Text paint whose size, color and alignment are switched before each string is measured or
     * drawn, so every use sets them first rather than relying on what the previous step left.
     */
    private val mTextPaint = TextPaint()

    private val greenStart = ResourceUtils.getColor(R.color.topicPositiveStart)
    private val greenEnd = ResourceUtils.getColor(R.color.topicPositiveEnd)
    private val redStart = ResourceUtils.getColor(R.color.topicNegativeStart)
    private val redEnd = ResourceUtils.getColor(R.color.topicNegativeEnd)
    private val whiteColor = ResourceUtils.getColor(R.color.white)
    private val votedTextColor = ResourceUtils.getColor(R.color.topicVotedText)
    private val unvotedTextColor = ResourceUtils.getColor(R.color.topicUnVotedText)
    private val shadowColor = ResourceUtils.getColor(R.color.topicShadowColor)

    /**
     * Dimensions converted from dp once at construction; barTop and barHeight place the unvoted
     * buttons, while contentTop and largeBarHeight place the voted bars.
     */
    private val barTop = UIUtil.dpToPx(12f).toFloat()
    private val contentTop = UIUtil.dpToPx(14f).toFloat()
    private val barHeight = UIUtil.dpToPx(30f).toFloat()
    private val largeBarHeight = UIUtil.dpToPx(30f).toFloat()
    /**
     * The picked side's voted bar uses the large height and radius and the other side uses the
     * small ones; half of 30dp minus 18dp is the 6dp offset updateLayout adds to center the small
     * bar on the large one.
     */
    private val smallBarHeight = UIUtil.dpToPx(18f).toFloat()
    private val arcRadius = UIUtil.dpToPx(15f).toFloat()
    private val largeRadius = UIUtil.dpToPx(15f).toFloat()
    private val smallRadius = UIUtil.dpToPx(9f).toFloat()
    private val shadowRadius = UIUtil.dpToPx(4f).toFloat()
    private val shadowDy = UIUtil.dpToPx(3f).toFloat()
    private val iconSpace = UIUtil.dpToPx(4f).toFloat()
    private val mDivideSpace = UIUtil.dpToPx(10f).toFloat()
    private val largeSpace = UIUtil.dpToPx(10f).toFloat()
    private val smallSpace = UIUtil.dpToPx(6f).toFloat()

    private val selectedTemplate = ResourceUtils.getString(R.string.topic_option_selected)
    /**
     * Template formatted with an empty string, leaving only its fixed text; its measured width is
     * reserved when the picked title is truncated.
     */
    private val selectedSuffix = String.format(selectedTemplate, "")
    private val up_icon = BitmapFactory.decodeResource(resources, R.drawable.ic_vote_positive)
    private val down_icon = BitmapFactory.decodeResource(resources, R.drawable.ic_vote_negative)

    /**
     * Outlines of the two unvoted buttons, rebuilt by updatePaths.
     */
    private val mVotePathLeft = Path()
    private val mVotePathRight = Path()

    /**
     * Outlines of the two voted bars, rebuilt by updateLayout.
     */
    private val mVotedPathLeft = Path()
    private val mVotedPathRight = Path()

    /**
     * Vertical gradients spanning exactly the unvoted button height, so each button runs from its
     * start color at the top to its end color at the bottom.
     */
    private var shaderUp =
        LinearGradient(
            0f, barTop, 0f, barTop + barHeight, intArrayOf(greenStart, greenEnd),
            null, Shader.TileMode.CLAMP
        )
    private var shaderDown =
        LinearGradient(
            0f, barTop, 0f, barTop + barHeight, intArrayOf(redStart, redEnd),
            null, Shader.TileMode.CLAMP
        )
    /**
     * Voted-bar gradients, created in updateLayout once the bar positions are known.
     */
    private var shaderUpVoted: LinearGradient? = null
    private var shaderDownVoted: LinearGradient? = null

    private var vote: Vote? = null
    private var topicId: String? = null

    /**
     * Text state filled by bind: the Pct fields hold percentage strings, the L-suffixed titles
     * hold the full option names, and the ContentR strings hold the labels under the voted bars
     * before truncation.
     */
    private var hasVotePct = ""
    private var negativePct = ""
    private var hasVoteTitle = ""
    private var negativeTitle = ""
    private var hasVoteTitleL = ""
    private var negativeTitleL = ""
    private var hasVoteContentR = ""
    private var negativeContentR = ""
    private var hasVoteCount = 0
    private var negativeCount = 0
    /**
     * True when the first option is picked; when false, every picked-side choice in updateLayout
     * goes to the second option.
     */
    private var hasVoted = false
    private var voteCount = 0

    /**
     * Per-side values recomputed by updateLayout: hasVoteSL and hasVoteSR are the left and right
     * bar heights, leftRadius and rightRadius are the end radii that also inset the percentage
     * text, and votedRestSR and votedRestSL are the left and right percentage text sizes.
     */
    private var hasVoteSR = UIUtil.dpToPx(18f).toFloat()
    private var hasVoteSL = UIUtil.dpToPx(30f).toFloat()
    private var rightRadius = UIUtil.dpToPx(9f).toFloat()
    private var leftRadius = UIUtil.dpToPx(15f).toFloat()
    private var maxWidth = UIUtil.dpToPx(60f).toFloat()
    /**
     * Baselines for the left percentage, the right percentage and the label row under the bars.
     */
    private var votedRestBaseline = 0f
    private var negativePctBaseline = 0f
    private var votedUnVotedBb = 0f
    private var votedRestSR = UIUtil.dpToPx(20f).toFloat()
    private var votedRestSL = UIUtil.dpToPx(14f).toFloat()
    private var selectedTt = UIUtil.spToPx(14f).toFloat()
    private var selectedVt = UIUtil.spToPx(14f).toFloat()

    // 投票监听，参数为 "topicId_选项id"
    var voteListener: Consumer<String>? = null

    private var barMid = 0f

    private val ellipsis = "..."
    /**
     * Right-hand label after truncation in updateLayout; hasVoteContentLText is its left
     * counterpart.
     */
    private var negativeContentRText = ""


    /**
     * Secondary constructor; its body runs after all property initializers, so the dimensions and
     * colors above are already set.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        mTextPaint.style = Paint.Style.FILL
        mTextPaint.strokeWidth = UIUtil.dpToPx(1f).toFloat()
        mTextPaint.textSize = selectedTt
        mTextPaint.isAntiAlias = true
        mTextPaint.typeface = ResourceUtils.getTypefaceFrom(context, R.font.dinpro_regular)

        // Single taps become vote events; onTouchEvent feeds every event into this detector.
        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    val vote = this@TopicVoteView.vote ?: return false
                    val items = vote.vote_item
                    // Taps are ignored, returning false, when there are no items, the user has
                    // already voted or no topic is bound.
                    if (items == null || vote.has_vote || topicId == null) {
                        return false
                    }
                    val positiveId = items.getOrNull(0)?.id
                    val negativeId = items.getOrNull(1)?.id
                    // A tap right of the center votes for the second item and any other tap votes
                    // for the first; with width 300, x 151 picks the second and x 150 the first.
                    if (e.x > width / 2) {
                        voteListener?.accept("${topicId}_$negativeId")
                    } else {
                        voteListener?.accept("${topicId}_$positiveId")
                    }
                    return true
                }
            })

        val fontHeight = mTextPaint.fontMetrics.top + mTextPaint.fontMetrics.bottom
        barMid = barTop + barHeight / 2
    }

    private fun drawVoting(canvas: Canvas) {
        // Baseline that vertically centers text in the bar: the bar's middle minus the average of
        // the font's top and bottom offsets; with fontMetrics top −12 and bottom 3, the baseline
        // lands 4.5px below the middle.
        val baseLine = barTop + barHeight / 2 - mTextPaint.fontMetrics.top / 2 -
                mTextPaint.fontMetrics.bottom / 2

        // 未投票状态 用整个path
        // 左侧path
        paint.shader = shaderUp
        // The shadow is set with each shader so both buttons get the same drop shadow, offset
        // downward by shadowDy.
        paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
        canvas.drawPath(mVotePathLeft, paint)

        // 右侧path
        paint.shader = shaderDown
        paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
        canvas.drawPath(mVotePathRight, paint)

        // Shader and shadow are cleared so later drawing with this paint does not inherit them.
        paint.shader = null
        paint.clearShadowLayer()

        // 文字
        // 左侧text
        mTextPaint.color = whiteColor
        mTextPaint.textAlign = Paint.Align.CENTER
        // Each title is centered in its half, at a quarter and three quarters of the width.
        canvas.drawText(hasVoteTitle, (width * 1f / 4), baseLine, mTextPaint)

        //  右侧text
        canvas.drawText(negativeTitle, (width * 3f / 4), baseLine, mTextPaint)
    }

    /**
     * Draws the result state: bars first, then percentages inside the bars, then labels below with
     * the icon on the picked side.
     */
    private fun drawVoted(canvas: Canvas) {
            if (voteCount == 0) {
                return
            }
            // When one side has no votes, the other side fills the full width as a single rounded
            // bar at the large height, using that side's gradient.
            if (hasVoteCount == 0) {
                paint.shader = shaderDownVoted
                paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
                canvas.drawRoundRect(0f, contentTop, width.toFloat(), contentTop + largeBarHeight, largeRadius, largeRadius, paint)
            } else if (negativeCount == 0) {
                paint.shader = shaderUpVoted
                paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
                canvas.drawRoundRect(0f, contentTop, width.toFloat(), contentTop + largeBarHeight, largeRadius, largeRadius, paint)
            } else {
                // 两侧都有票时画两个path
                // 左侧path
                paint.shader = shaderUpVoted
                paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
                canvas.drawPath(mVotedPathLeft, paint)

                // 右侧path
                paint.shader = shaderDownVoted
                paint.setShadowLayer(shadowRadius, 0f, shadowDy, shadowColor)
                canvas.drawPath(mVotedPathRight, paint)
            }

            paint.shader = null
            paint.clearShadowLayer()

            // 文字
            // 左侧百分比
            mTextPaint.setTextSize(votedRestSR)
            mTextPaint.color = whiteColor
            mTextPaint.textAlign = Paint.Align.LEFT
            // Percentages sit inside the bar ends, inset by the end radius; an empty string is
            // drawn for a side with no votes.
            canvas.drawText(hasVotePct, leftRadius, votedRestBaseline, mTextPaint)

            // 右侧百分比
            mTextPaint.setTextSize(votedRestSL)
            mTextPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(negativePct, (width - rightRadius), negativePctBaseline, mTextPaint)

            // 左侧title
            mTextPaint.setTextSize(selectedVt)
            mTextPaint.color = votedTextColor
            mTextPaint.textAlign = Paint.Align.LEFT

            // When the first option is picked, the up icon leads the left label and pushes its
            // start right by the icon width plus iconSpace.
            var startX = 0f
            if (hasVoted) {
                // Adding fontMetrics.top, which is negative, to the baseline aligns the icon's top
                // with the top of the text.
                canvas.drawBitmap(up_icon, startX, votedUnVotedBb + mTextPaint.fontMetrics.top, paint)
                startX += (up_icon.width + iconSpace)
            }
            canvas.drawText(hasVoteContentLText, startX, votedUnVotedBb, mTextPaint)

            // 右侧title
            mTextPaint.setTextSize(selectedVt)
            mTextPaint.color = unvotedTextColor
            mTextPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(negativeContentRText, width.toFloat(), votedUnVotedBb, mTextPaint)

            // 画图标
            if (!hasVoted) {
                // Otherwise the down icon sits just left of the right-aligned label, found by
                // subtracting the label width, the icon width and the gap from the view width.
                val x = (width - mTextPaint.measureText(negativeContentRText)) - down_icon.width.toFloat() - iconSpace.toFloat()
                canvas.drawBitmap(down_icon, x, votedUnVotedBb + mTextPaint.fontMetrics.top, paint)
            }
    }

    /**
     * Builds the unvoted button outlines and the truncated titles; it returns early until the view
     * is measured and a vote is bound, which is why onSizeChanged calls it again.
     */
    private fun updatePaths() {
        if (width == 0 || height == 0 || vote == null) return

        mVotePathLeft.reset()
        // The left button's top edge reaches the center while its bottom stops mDivideSpace short;
        // the right button mirrors this, leaving a slanted gap between them.
        mVotePathLeft.moveTo(width / 2f, barTop)
        mVotePathLeft.lineTo(arcRadius, barTop)

        // 从顶部逆时针画左侧半圆
        mVotePathLeft.arcTo(0f, barTop, arcRadius * 2f, barTop + barHeight, 270f, -180f, false)

        mVotePathLeft.lineTo(width / 2f - mDivideSpace, barTop + barHeight)
        mVotePathLeft.close()

        mVotePathRight.reset()
        mVotePathRight.moveTo(width / 2f + mDivideSpace, barTop)
        // 右侧线
        mVotePathRight.lineTo(width - arcRadius, barTop)

        // 从顶部顺时针画右侧半圆
        mVotePathRight.arcTo(width - arcRadius * 2f, barTop, width.toFloat(), barTop + barHeight, 270f, 180f, false)
        mVotePathRight.lineTo(width / 2f, barTop + barHeight)
        mVotePathRight.close()

        // 选项标题超出半宽时截断
        maxWidth = width / 2f - mDivideSpace - arcRadius
        mTextPaint.setTextSize(selectedTt)
        // breakText returns how many characters fit; when fewer than the whole title fit, one more
        // is dropped to make room for the ellipsis, keeping at least one, so 6 fitting characters
        // of 10 give the first 5 plus "...".
        val index = mTextPaint.breakText(hasVoteTitleL, true, maxWidth, null)
        hasVoteTitle = if (index < hasVoteTitleL.length) "" + hasVoteTitleL.substring(0, (index - 1).coerceAtLeast(1)) + ellipsis else hasVoteTitleL

        val index1 = mTextPaint.breakText(negativeTitleL, true, maxWidth, null)
        negativeTitle = if (index1 < negativeTitleL.length) "" + negativeTitleL.substring(0, (index1 - 1).coerceAtLeast(1)) + ellipsis else negativeTitleL
    }

    /**
     * Lays out the voted state: picks sizes per side, finds the split point between the bars,
     * builds their outlines and gradients and truncates the labels; it needs exactly two items and
     * a measured view.
     */
    private fun updateLayout() {
        val vote = vote
        if (width == 0 || height == 0 || vote == null) return
        val items = vote.vote_item ?: return
        if (items.size != 2) return

        // Counts are read here from the items, with missing counts treated as 0, separately from
        // the fields bind derived.
        val leftCount = items.getOrNull(0)?.count ?: 0
        hasVoted = items.getOrNull(0)?.is_pick ?: false
        val rightCount = items.getOrNull(1)?.count ?: 0
        val totalCount = leftCount + rightCount

        //柱状图的高度
        hasVoteSL = if (hasVoted) largeBarHeight else smallBarHeight
        hasVoteSR = if (hasVoted) smallBarHeight else largeBarHeight

        //柱状图的间隔
        val spaceWidthL = if (hasVoted) {
            largeSpace
        } else {
            smallSpace
        }
        val spaceWidthR = if (hasVoted) smallSpace else largeSpace

        //柱状图的距离top的值
        val topHeightSL = if (hasVoted) {
            contentTop
        } else {
            contentTop + UIUtil.dpToPx(6f)
        }
        val topHeightSR = if (hasVoted) {
            contentTop + UIUtil.dpToPx(6f)
        } else {
            contentTop
        }


        //投票按钮的圆角
        rightRadius = if (hasVoted) smallRadius else largeRadius
        leftRadius = if (hasVoted) largeRadius else smallRadius

        //百分比的字号
        votedRestSR = if (hasVoted) selectedTt else selectedVt
        votedRestSL = if (hasVoted) selectedVt else selectedTt

        //计算需要的长度
        mTextPaint.textSize = votedRestSR
        val hasVoteSRText = mTextPaint.measureText(hasVotePct)
        // Same centering as drawVoting's baseline, applied to the left bar's own top and height.
        votedRestBaseline = topHeightSL + hasVoteSL / 2 - mTextPaint.fontMetrics.top / 2 - mTextPaint.fontMetrics.bottom / 2

        mTextPaint.textSize = selectedVt
        // Label row baseline: because fontMetrics.top is negative, the text top lands 12dp below
        // the bottom of the large bar.
        votedUnVotedBb = contentTop + largeBarHeight + UIUtil.dpToPx(12f) - mTextPaint.fontMetrics.top

        mTextPaint.textSize = votedRestSL
        val negPctWidth = mTextPaint.measureText(negativePct)
        negativePctBaseline = topHeightSR + hasVoteSR / 2 - mTextPaint.fontMetrics.top / 2 - mTextPaint.fontMetrics.bottom / 2

        // 投票结果的长度
        val resultVoteCount = width * 1f * leftCount / totalCount
        val leftLine = resultVoteCount.coerceAtLeast(leftRadius + hasVoteSRText + spaceWidthL / 2)
        val rightLineOffset = width - rightRadius - negPctWidth - spaceWidthR / 2
        val rightLine = leftLine.coerceAtMost(rightLineOffset)

        //更新左面的path
        mVotedPathLeft.reset()
        // Each bar is built only for a side with votes; its inner edge runs from half its gap
        // right of the split point at the top to half its gap left of it at the bottom.
        if (leftCount != 0) {
            mVotedPathLeft.moveTo(rightLine + spaceWidthL / 2, topHeightSL)
            mVotedPathLeft.lineTo(leftRadius, topHeightSL)
            mVotedPathLeft.arcTo(0f, topHeightSL, leftRadius * 2f, topHeightSL + hasVoteSL, 270f, -180f, false)
            mVotedPathLeft.lineTo(rightLine - spaceWidthL / 2, topHeightSL + hasVoteSL)
            mVotedPathLeft.close()
        }

        //更新右面的path
        if (rightCount != 0) {
            mVotedPathRight.reset()
            mVotedPathRight.moveTo(rightLine + spaceWidthR / 2, topHeightSR)
            mVotedPathRight.lineTo(width - rightRadius, topHeightSR)
            // 从顶部顺时针画右侧半圆
            mVotedPathRight.arcTo(width - rightRadius * 2f, topHeightSR, width.toFloat(), topHeightSR + hasVoteSR, 270f, 180f, false)
            mVotedPathRight.lineTo(rightLine - spaceWidthR / 2, topHeightSR + hasVoteSR)
            mVotedPathRight.close()
        }
        // Gradients span each bar's own top and height so the color run matches the bar.
        shaderDownVoted = LinearGradient(
            0f,
            topHeightSR, 0f, topHeightSR + hasVoteSR, intArrayOf(redStart, redEnd),
            null, Shader.TileMode.CLAMP
        )
        shaderUpVoted = LinearGradient(
            0f, topHeightSL, 0f, topHeightSL + hasVoteSL, intArrayOf(greenStart, greenEnd),
            null, Shader.TileMode.CLAMP
        )

        mTextPaint.setTextSize(selectedVt)

        // With the first option picked, its label reserves room for the template text and the up
        // icon, while the other label may use half the width.
        if (hasVoted) {
            //判断文字当前的长度能否放得下
            val index = mTextPaint.breakText(hasVoteTitleL, true, (width / 2f - mTextPaint.measureText(selectedSuffix) - up_icon.width), null)

            // An index of 0 or 1, or a label that fits, keeps the untruncated content string;
            // otherwise the kept characters, less one, go into the template with an ellipsis.
            hasVoteContentLText = if (index <= 1 || index >= hasVoteTitleL.length) {
                hasVoteContentR
            } else {
                String.format(selectedTemplate, "" + hasVoteTitleL.substring(0, (index - 1).coerceAtLeast(1)) + ellipsis)
            }

            val index1 = mTextPaint.breakText(negativeContentR, true, width / 2f, null)
            negativeContentRText = if (index1 <= 1 || index1 >= negativeContentR.length) {
                negativeContentR
            } else {
                negativeContentR.substring(0, index1 - 1) + ellipsis
            }
        } else {
            // Mirror case: the second option is treated as picked, so its label reserves room for
            // the down icon and the template text.
            val index = mTextPaint.breakText(negativeTitleL, true, (width / 2f - mTextPaint.measureText(selectedSuffix) - down_icon.width), null)
            negativeContentRText = if (index <= 1 || index >= negativeTitleL.length) {
                negativeContentR
            } else {
                String.format(selectedTemplate, "" + negativeTitleL.substring(0, (index - 1).coerceAtLeast(1)) + ellipsis)
            }

            val index1 = mTextPaint.breakText(hasVoteContentR, true, width / 2f, null)
            hasVoteContentLText = if (index1 <= 1 || index1 >= hasVoteContentR.length) {
                hasVoteContentR
            } else {
                hasVoteContentR.substring(0, index1 - 1) + ellipsis
            }
        }
    }

    private var hasVoteContentLText = ""

    /**
     * Entry point for data: stores the vote, derives counts, percentages and labels, then rebuilds
     * paths and layout and requests a redraw through postInvalidate, which may be called off the
     * UI thread.
     */
    fun bind(vote: Vote, topicId: String) {
        this.vote = vote
        this.topicId = topicId

        val items = vote.vote_item
        // A missing item counts as 1 vote.
        hasVoteCount = items?.getOrNull(0)?.count ?: 1
        negativeCount = items?.getOrNull(1)?.count ?: 1
        hasVoted = items?.getOrNull(0)?.is_pick ?: false
        voteCount = hasVoteCount + negativeCount
        // A zero total is replaced by 1 so the rates below divide without error and come out as 0;
        // counts 1 and 3 give rates 25.0 and 75.0 before formatting.
        if (voteCount == 0) {
            voteCount = 1
        }

        //计算百分比
        val hasVoteRate = NumberFormatUtils.formatDecimal(2, hasVoteCount * 100.0 / voteCount)
        val negativeRate = NumberFormatUtils.formatDecimal(2, negativeCount * 100.0 / voteCount)

        hasVotePct = if (hasVoteCount == 0) {
            ""
        } else {
            hasVoteRate + "%"
        }

        val negativePct = if (negativeCount == 0) {
            ""
        } else {
            negativeRate + "%"
        }
        this.negativePct = negativePct

        hasVoteTitleL =
            if (items != null) {
                items.getOrNull(0)?.name ?: ""
            } else {
                ""
            }

        negativeTitleL =
            if (items != null) {
                items.getOrNull(1)?.name ?: ""
            } else {
                ""
            }

        // The picked side's label is wrapped in the selected template and the other side shows the
        // bare name; a side with no votes gets an empty label.
        hasVoteContentR =
            if (hasVoteCount == 0) {
                ""
            } else {
                if (hasVoted) {
                    String.format(selectedTemplate, hasVoteTitleL)
                } else {
                    hasVoteTitleL
                }
            }

        negativeContentR = if (negativeCount == 0) {
            ""
        } else {
            if (hasVoted) {
                negativeTitleL
            } else {
                String.format(selectedTemplate, negativeTitleL)
            }
        }

        // Order matters: the paths and layout read the titles and percentages set above.
        updatePaths()
        updateLayout()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        AppLog.debug(tag, "onDraw")
        val vote = vote
        // Nothing is drawn until the view has a size and a vote with exactly two items.
        if (width == 0 || height == 0 || vote == null) return
        val items = vote.vote_item ?: return
        if (items.size != 2) return
        val hasVote = vote.has_vote
        // vote.has_vote, not the local hasVoted pick, chooses between result and voting modes.
        if (hasVote) {
            drawVoted(canvas)
        } else if (!hasVote) {
            drawVoting(canvas)
        }
    }

    /**
     * Paths and layout depend on the width, so they are rebuilt whenever the size changes,
     * including the first measure after bind.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePaths()
        updateLayout()
    }

    private lateinit var gestureDetector: GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Always returning true keeps the gesture stream coming after ACTION_DOWN, so the detector
        // sees the tap's up event.
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        super.onTouchEvent(event)
        return true
    }
}
