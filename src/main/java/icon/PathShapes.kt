/*
 * Collects static helpers that feed segments to a Compose PathBuilder for vector icons. The build*
 * helpers create a fresh builder, move to a start point and add segments, then return the builder
 * with the subpath still open. The append*, restart* and close* helpers continue a builder passed
 * in, so a caller builds first, then appends, and ends with a close* helper that closes the
 * subpath and returns the node list. Absolute and relative line calls are mixed, so each argument
 * is either a coordinate or an offset from the current point, depending on the call it feeds.
 */
package icon

import android.os.Bundle
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** Shared path-building steps for vector icons. */
object PathShapes {
    @JvmStatic
    fun buildClosedQuadNodes(centerX: Float, centerY: Float, leftX: Float, bottomY: Float, rightX: Float): List<PathNode> {
        val pathBuilder = PathBuilder()
        pathBuilder.moveTo(centerX, centerY)
        pathBuilder.horizontalLineToRelative(leftX)
        pathBuilder.verticalLineToRelative(bottomY)
        pathBuilder.horizontalLineTo(rightX)
        pathBuilder.close()
        return pathBuilder.nodes
    }

    @JvmStatic
    public fun buildCornerPath(mx: Float, my: Float, hx: Float, hy: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.horizontalLineTo(hx)
        b.verticalLineTo(hy)
        return b
    }

    @JvmStatic
    public fun closeVerticalNodes(b: PathBuilder, vDy: Float, endX: Float): List<PathNode> {
        b.verticalLineToRelative(vDy)
        b.horizontalLineTo(endX)
        b.close()
        return b.nodes
    }

    @JvmStatic
    public fun buildSlantRelPath(mx: Float, my: Float, lrDx: Float, lrDy: Float, hx: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.lineToRelative(lrDx, lrDy)
        b.horizontalLineTo(hx)
        return b
    }

    @JvmStatic
    public fun closeSlantNodes(b: PathBuilder, hrDx: Float, lX: Float, lY: Float): List<PathNode> {
        b.horizontalLineToRelative(hrDx)
        b.lineTo(lX, lY)
        b.close()
        return b.nodes
    }

    @JvmStatic
    public fun buildStepPath(mx: Float, my: Float, vY: Float, hX: Float, vDy: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.verticalLineTo(vY)
        b.horizontalLineTo(hX)
        b.verticalLineToRelative(vDy)
        return b
    }

    @JvmStatic
    public fun closeStepNodes(b: PathBuilder, hX: Float, hDy: Float, vDx: Float, vY: Float): List<PathNode> {
        b.horizontalLineTo(hX)
        b.verticalLineToRelative(hDy)
        b.horizontalLineToRelative(vDx)
        b.verticalLineTo(vY)
        b.close()
        return b.nodes
    }

    @JvmStatic
    public fun buildAlternatingPath(mx: Float, my: Float, vY: Float, hDx: Float, v2Y: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.verticalLineTo(vY)
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(v2Y)
        return b
    }

    @JvmStatic
    public fun buildHorizontalLinePath(mx: Float, my: Float, hx: Float, lX: Float, lY: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.horizontalLineTo(hx)
        b.lineTo(lX, lY)
        return b
    }

    @JvmStatic
    public fun buildZigZagPath(mx: Float, my: Float, hDx: Float, vY: Float, hX: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(vY)
        b.horizontalLineTo(hX)
        return b
    }

    @JvmStatic
    public fun buildSlantPath(mx: Float, my: Float, lX: Float, lY: Float, hDx: Float): PathBuilder {
        val b = PathBuilder()
        b.moveTo(mx, my)
        b.lineTo(lX, lY)
        b.horizontalLineToRelative(hDx)
        return b
    }

    @JvmStatic
    public fun restartVertical(b: PathBuilder, mx: Float, my: Float, vY: Float) {
        b.close()
        b.moveTo(mx, my)
        b.verticalLineTo(vY)
    }

    @JvmStatic
    public fun appendStepRectangle(b: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float) {
        b.horizontalLineTo(x1)
        b.verticalLineTo(y1)
        b.horizontalLineToRelative(x2)
        b.verticalLineToRelative(y2)
    }

    @JvmStatic
    public fun appendClosedWedge(b: PathBuilder, mdx: Float, mdy: Float, vy: Float, hx: Float) {
        b.lineToRelative(mdx, mdy)
        b.verticalLineTo(vy)
        b.horizontalLineTo(hx)
        b.close()
    }

    @JvmStatic
    public fun appendVerticalStep(b: PathBuilder, vRelY: Float, hX: Float, vY: Float) {
        b.verticalLineToRelative(vRelY)
        b.horizontalLineTo(hX)
        b.verticalLineTo(vY)
    }

    @JvmStatic
    public fun appendRelativeStep(b: PathBuilder, vRelY: Float, hX: Float, vRelY2: Float) {
        b.verticalLineToRelative(vRelY)
        b.horizontalLineTo(hX)
        b.verticalLineToRelative(vRelY2)
    }

    @JvmStatic
    public fun appendRelativeRectangle(b: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float) {
        b.horizontalLineToRelative(x1)
        b.verticalLineToRelative(y1)
        b.horizontalLineToRelative(x2)
        b.verticalLineToRelative(y2)
        b.close()
    }

    @JvmStatic
    public fun restartVerticalHorizontal(b: PathBuilder, mx: Float, my: Float, vY: Float, hX: Float) {
        b.close()
        b.moveTo(mx, my)
        b.verticalLineTo(vY)
        b.horizontalLineTo(hX)
    }

    @JvmStatic
    public fun appendMirroredSteps(b: PathBuilder, hDx: Float, vY: Float, hX: Float, vDy: Float) {
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(vY)
        b.horizontalLineTo(hX)
        b.verticalLineToRelative(vDy)
    }

    @JvmStatic
    public fun appendJagged(b: PathBuilder, vY: Float, hDx: Float, v2Y: Float, hX: Float) {
        b.verticalLineTo(vY)
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(v2Y)
        b.horizontalLineTo(hX)
    }

    @JvmStatic
    public fun appendZigZag(b: PathBuilder, hDx: Float, vY: Float, hDx2: Float, vDy: Float) {
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(vY)
        b.horizontalLineToRelative(hDx2)
        b.verticalLineToRelative(vDy)
    }

    @JvmStatic
    public fun appendRelativeTriangle(b: PathBuilder, vRelY: Float, hRelX: Float, lx: Float, ly: Float) {
        b.verticalLineToRelative(vRelY)
        b.horizontalLineToRelative(hRelX)
        b.lineTo(lx, ly)
        b.close()
    }

    @JvmStatic
    public fun appendHorizontalTriangle(b: PathBuilder, hx: Float, lx: Float, ly: Float) {
        b.horizontalLineTo(hx)
        b.lineTo(lx, ly)
        b.close()
    }

    @JvmStatic
    public fun appendAlternatingSteps(b: PathBuilder, hx: Float, vRelY: Float, hX: Float, vY: Float) {
        b.horizontalLineTo(hx)
        b.verticalLineToRelative(vRelY)
        b.horizontalLineTo(hX)
        b.verticalLineToRelative(vY)
    }

    @JvmStatic
    public fun appendRelativeWedge(b: PathBuilder, lrx: Float, lry: Float, hDx: Float) {
        b.lineToRelative(lrx, lry)
        b.horizontalLineToRelative(hDx)
        b.close()
    }

    @JvmStatic
    public fun appendClosedSteps(b: PathBuilder, hx: Float, vy: Float, hDx: Float, vy2: Float) {
        b.horizontalLineTo(hx)
        b.verticalLineTo(vy)
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(vy2)
        b.close()
    }

    @JvmStatic
    public fun appendStepLine(b: PathBuilder, hx: Float, vy: Float, hDx: Float, vDy: Float) {
        b.horizontalLineTo(hx)
        b.verticalLineTo(vy)
        b.horizontalLineTo(hDx)
        b.verticalLineToRelative(vDy)
    }

    @JvmStatic
    public fun appendDiagonalTriangle(b: PathBuilder, vRelY: Float, lx: Float, ly: Float) {
        b.verticalLineToRelative(vRelY)
        b.lineTo(lx, ly)
        b.close()
    }

    @JvmStatic
    public fun appendSlantedHook(b: PathBuilder, hDx: Float, vY: Float, lrx: Float, lry: Float) {
        b.horizontalLineToRelative(hDx)
        b.verticalLineTo(vY)
        b.lineToRelative(lrx, lry)
    }

    // bundle and value must be non-null; the value is read from bundle under key.
    @JvmStatic
    public fun getBundleValue(bundle: Bundle, bundleName: String?, value: String, valueName: String?, k: String?): Any? =
        bundle.get(k)
}
