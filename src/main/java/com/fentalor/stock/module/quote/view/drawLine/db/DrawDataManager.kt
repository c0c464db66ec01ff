/*
 * Stores chart drawing shapes in a greenDAO table and rebuilds them for display. save sends each
 * shape to insert or update according to its isAdd flag. toDrawDb flattens a shape into a DrawDb
 * row: config and points become Gson JSON, and the current user's uid is added. loadShapes and
 * deleteShapes both go through queryDb, which filters rows by code, market, user uid and K-line
 * type. createShape then maps each stored drawType number back to a shape class and refills its
 * fields. The companion object holds one instance, built when the class loads.
 */
package com.fentalor.stock.module.quote.view.drawLine.db

import com.google.gson.Gson
import com.greendao.gen.DrawDbDao
import com.fentalor.stock.data.db.manager.DbManager
import com.zaldavex.draw.shape.Shape
import com.zaldavex.draw.shape.ParallelogramShape
import com.zaldavex.draw.shape.PolylineShape
import com.zaldavex.draw.shape.CustomShape
import com.zaldavex.draw.shape.RectangleShape
import com.zaldavex.draw.shape.TextShape
import com.zaldavex.draw.shape.FreeformShape
import com.zaldavex.draw.shape.arrow.ArrowShape
import com.zaldavex.draw.shape.arrow.DownArrowShape
import com.zaldavex.draw.shape.arrow.UpArrowShape
import com.zaldavex.draw.shape.line.EquidistantLines
import com.zaldavex.draw.shape.line.HorizontalLine
import com.zaldavex.draw.shape.line.InfiniteLine
import com.zaldavex.draw.shape.line.LineSegment
import com.zaldavex.draw.shape.line.ParallelChannel
import com.zaldavex.draw.shape.line.ParallelChannel2
import com.zaldavex.draw.shape.line.Ray
import com.zaldavex.draw.shape.line.TwoPointBand
import com.zaldavex.draw.shape.line.VerticalLine
import com.zaldavex.draw.shape.polyline.PolylineShape4
import com.zaldavex.draw.shape.polyline.PolylineShape6
import com.yx.basic.common.SingleManager
import com.yx.basic.utils.log.AppLog

import org.greenrobot.greendao.query.QueryBuilder

class DrawDataManager {
    /**
     * Read once when the instance is built; every read and write in this class uses it.
     */
    private val dao: DrawDbDao = DbManager.getInstance().drawDbDao
    private val gson: Gson = SingleManager.getGson()

    /**
     * Null shapes are ignored. Any failure while converting or inserting is logged and swallowed,
     * so save still clears isAdd afterwards.
     */
    private fun insert(shape: Shape?) {
        if (shape == null) {
            return
        }
        try {
            val drawDb = toDrawDb(shape)
            dao.insert(drawDb)
        } catch (e: Exception) {
            AppLog.error(TAG, "add   " + e.message)
        }
    }

    /**
     * drawType picks the class; for example, 12 gives a Ray. Any number outside 1 to 20 gives
     * null, and loadShapes drops that row. These numbers have to agree with the shape.drawType
     * values that toDrawDb writes, or a saved drawing is rebuilt as another class.
     */
    private fun createShape(drawDb: DrawDb): Shape? {
        val drawType = drawDb.drawType
        val shape = when (drawType) {
            1 -> LineSegment()
            2 -> TwoPointBand()
            3 -> VerticalLine()
            4 -> ParallelChannel2()
            5 -> TextShape()
            6 -> PolylineShape()
            7 -> RectangleShape()
            8 -> ParallelogramShape()
            9 -> CustomShape()
            10 -> FreeformShape()
            11 -> ArrowShape()
            12 -> Ray()
            13 -> InfiniteLine()
            14 -> HorizontalLine()
            15 -> EquidistantLines()
            16 -> ParallelChannel()
            17 -> PolylineShape4()
            18 -> PolylineShape6()
            19 -> DownArrowShape()
            20 -> UpArrowShape()
            else -> null
        }

        shape?.let {
            it.id = drawDb.id
            it.code = drawDb.code
            it.market = drawDb.market
            it.setKLineType(drawDb.kLineType)
            // Parsing goes through the token classes so Gson sees the full generic type, such as a
            // mutable list of DrawPoint rather than a raw list.
            it.drawConfig = gson.fromJson(drawDb.drawConfigJson, DrawConfigToken().type)
            it.points = gson.fromJson(drawDb.pointJson, PointListToken().type)

            // Only a TextShape gets its text back, although toDrawDb stores drawText for every
            // shape.
            if (it is TextShape) {
                it.drawText = drawDb.drawText
            }
        }

        return shape
    }

    /**
     * The row is matched by the shape's id. Unlike insert, exceptions are not caught here; the try
     * block in save catches and logs them.
     */
    private fun update(shape: Shape) {
        val drawDb = toDrawDb(shape)
        dao.update(drawDb)
    }

    /**
     * All conditions are ANDed. The uid is compared as a string, which is the same form toDrawDb
     * stores. With isLimit true, at most 100 rows come back. On any exception the method logs and
     * returns an empty list, so callers see no drawings instead of an error.
     */
    private fun queryDb(stockCode: String, symbol: String, kLineType: Int, isLimit: Boolean): List<DrawDb> {
        return try {
            val queryBuilder: QueryBuilder<DrawDb> = dao.queryBuilder()
            queryBuilder.where(DrawDbDao.Properties.Code.eq(stockCode))
                .where(DrawDbDao.Properties.Market.eq(symbol))
                .where(DrawDbDao.Properties.Uuid.eq(SingleManager.getUserInfo().loadUid().toString()))

            // 类型 100 与 101 的画线互相共用
            if ((kLineType == 100) || (kLineType == 101)) {
                // whereOr adds a single condition, type 100 or type 101, which is ANDed with the
                // filters above. A query for either type therefore returns the rows of both.
                queryBuilder.whereOr(DrawDbDao.Properties.KLineType.eq(100),
                    DrawDbDao.Properties.KLineType.eq(101)
                )
            } else {
                queryBuilder.where(DrawDbDao.Properties.KLineType.eq(kLineType))
            }

            // Only loadShapes caps the result. deleteShapes passes false, so it removes every
            // matching row, not just the first 100.
            if (isLimit) {
                queryBuilder.limit(100)
            }

            queryBuilder.build().list()
        } catch (e: Exception) {
            AppLog.error(TAG, "queryDb " + e)
            ArrayList()
        }
    }

    /**
     * Removes the row whose key is the shape's id. Errors are logged, not thrown.
     */
    fun delete(shape: Shape?) {
        if (shape == null) {
            return
        }
        try {
            dao.deleteByKey(shape.id)
        } catch (e: Exception) {
            AppLog.error(TAG, e.message)
        }
    }

    /**
     * Because this reuses queryDb, passing 100 or 101 clears the drawings of both types. Only the
     * current user's rows are touched. deleteInTx performs the deletes in one transaction.
     */
    fun deleteShapes(code: String, market: String, kLineType: Int) {
        try {
            val drawDbList = queryDb(code, market, kLineType, false)
            dao.deleteInTx(drawDbList)
        } catch (e: Exception) {
            AppLog.error(TAG, e.message)
        }
    }

    /**
     * Rows whose drawType createShape cannot map are skipped, so the list can be shorter than the
     * rows found.
     */
    fun loadShapes(code: String, market: String, kLineType: Int): List<Shape> {
        val result = queryDb(code, market, kLineType, true)

        val shapeList = ArrayList<Shape>()
        for (drawDb in result) {
            val shape = createShape(drawDb)
            if (shape != null) {
                shapeList.add(shape)
            }
        }
        return shapeList
    }

    /**
     * isAdd is reset to false even when the write fails, so the next save of the same shape goes
     * to update.
     */
    fun save(shape: Shape?) {
        if (shape == null) {
            return
        }
        try {
            if (shape.isAdd) {
                insert(shape)
            } else {
                update(shape)
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "save   " + e.message)
        }
        shape.isAdd = false
    }

    /**
     * Copies every stored field, including drawType, which createShape later switches on. The uid
     * is read at call time, so a row belongs to whichever user is signed in when it is saved.
     */
    fun toDrawDb(shape: Shape): DrawDb {
        val drawDb = DrawDb()
        drawDb.id = shape.id
        drawDb.code = shape.code
        drawDb.market = shape.market
        drawDb.kLineType = shape.getKLineType()
        drawDb.drawType = shape.drawType
        drawDb.drawConfigJson = gson.toJson(shape.drawConfig)
        drawDb.pointJson = gson.toJson(shape.points)
        drawDb.drawText = shape.drawText
        drawDb.uuid = SingleManager.getUserInfo().loadUid().toString()
        return drawDb
    }

    companion object {
        private const val TAG = "DrawDataManager"
        private val INSTANCE = DrawDataManager()

        fun getInstance() = INSTANCE
    }

}
