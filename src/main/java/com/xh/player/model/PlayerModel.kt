/*
 * Loads a courseware package from cwpPath, keeps its first section, and drives one audio player
 * for it, forwarding status, progress and errors to the presenter. initCwpData must run first: it
 * builds a CwpEntity, picks the section, checks that the audio file is AMR, and only then creates
 * the player and seeks it to previewTimePoint. The player is created once by the factory and
 * reused across later inits. Most getters dereference the section, the entity or the player, so
 * they throw if called before a successful init. A map of cache points, built per init, marks
 * every 75th handwriting stroke end or clear.
 */
package com.xh.player.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.util.Pair
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.player.action.base.BaseAction
import com.xh.player.action.pdf.PDFStrokesAction
import com.xh.player.audio.IPlayerManager
import com.xh.player.audio.PlayerManagerFactory
import com.xh.player.cover.model.CoverBlock
import com.xh.player.presenter.PlayerPresenter
import com.xh.player.util.ActionUtils
import com.xh.player.util.Base64
import com.xh.player.util.ImageUtils
import com.xh.player.util.audio.AmrConstant
import java.io.File

/**
 * Also acts as the entity's init-error listener: onError reports a failed parse to the presenter.
 */
class PlayerModel(
    private val playerPresenter: PlayerPresenter,
    private val cwpPath: String,
    private val playerManagerFactory: PlayerManagerFactory
) : IPlayerModel, CwpEntity.CwpEntityInitError {

    /**
     * This is assigned only in initSection after the entity passes its checks. Reading it earlier,
     * even in an is-check, throws UninitializedPropertyAccessException.
     */
    private lateinit var baseSectionEntity: BaseSectionEntity
    private var currCwpEntity: CwpEntity? = null
    /**
     * This stays null until the first initPlayer that gets past the section checks, so the !!
     * calls below throw before then.
     */
    private var mIPlayerManager: IPlayerManager? = null
    //默认pdf路径
    private var pdfResourcePath: String? = null
    override fun setPdfResourcePath(pdfResourcePath: String?) {
        this.pdfResourcePath = pdfResourcePath
    }

    /**
     * Holds the last seek position; initPlayer seeks the new player here, so a re-init resumes at
     * this point.
     */
    private var previewTimePoint = 0
    override fun getPreviewTimePoint(): Int = previewTimePoint
    override fun setPreviewTimePoint(previewTimePoint: Int) {
        this.previewTimePoint = previewTimePoint
    }
    private var currentStatus = IDLE
    override fun getCurrentStatus(): Int = currentStatus
    override fun setCurrentStatus(currentStatus: Int) {
        // The presenter is notified on every set, even when the value is unchanged.
        this.currentStatus = currentStatus
        playerPresenter.onPlayerStatusChange(currentStatus)
    }
    override fun isPlaying(): Boolean = equalsStatus(PlayerModel.PLAY_ING)

    //解析字段
    private val gson = Gson()
    override fun getDuration(): Int {
        return mIPlayerManager!!.duration
    }

    /**
     * 初始化 CwpEntity的数据
     */
    private fun initCWPEntityData(): CwpEntity {
        currCwpEntity = CwpEntity(cwpPath, this)
        currCwpEntity!!.initCourse()
        return currCwpEntity!!
    }

    /**
     * 初始化pdf时的path
     */
    override fun getPdfResourcePath(): String {
        // A section of any other type fails this cast with ClassCastException.
        val pdfSectionEntity = baseSectionEntity as PDFSectionEntity?
        //如果是从网络下载的
        return if (!pdfSectionEntity!!.isLocal) {
            // A downloaded PDF uses the externally set path, which throws if setPdfResourcePath
            // was never given a non-null value.
            pdfResourcePath!!
        } else {
            // For example, directory "/d" and pdfPath "a.pdf" give "/d/pdf/a.pdf".
            val builder = StringBuilder()
            builder.append(baseSectionEntity.directoryAbsolutePath)
                .append(File.separator)
            builder.append("pdf")
                .append(File.separator)
                .append(pdfSectionEntity.pdfPath)
                .toString()
        }
    }

    /**
     * 解析CWP文件具体的信息
     */
    private fun initPlayer(cwpEntity: CwpEntity) {
        // The status is reset first, so the presenter sees IDLE before any init error or init
        // callback fires.
        setCurrentStatus(IDLE)
        //初始化section
        initSection(cwpEntity)
        //初始化播放器
        if (!this::baseSectionEntity.isInitialized || isInitError()) {
            return
        }
        // This is built before the player exists; it reads the entity's handwriting and course
        // types.
        initCachePointMap()
        //获取音频文件路径
        val audioFilePath = baseSectionEntity.audioFileFullPath
        if (mIPlayerManager == null) {
            mIPlayerManager = playerManagerFactory.create()
            // The presenter is itself the PlayProgressCallBack.
            mIPlayerManager!!.setCallBack(playerPresenter)
        }
        mIPlayerManager!!.initMediaPlayer(audioFilePath)
        // Applies the stored preview point right after loading the audio.
        mIPlayerManager!!.seekToProgress(previewTimePoint)
    }

    //仅手写类型为2且课件类型为图片类时启用缓存点
    override fun shouldCachePointEnable(): Boolean {
        if (getHandWiringViewType() != 2) return false
        val courseType: String? = getCourseType()
        return courseType == "IMAGE"
                || courseType == "NONE"
                || courseType == "IMAGES_ZIP"
    }

    /**
     * Maps an action instance to its index in the action list; lookups rely on BaseAction's equals
     * and hashCode.
     */
    private val cachePointMap = hashMapOf<BaseAction, Int>()
    private val cachePointStep = 75

    /**
     * 存放75步为一个单位的数据
     */
    private fun initCachePointMap() {
        // The map is cleared first, so a re-init or a disabled type leaves no stale points.
        cachePointMap.clear()
        if (!shouldCachePointEnable()) return
        val allActions = getAllActions()
        val size = allActions.size
        var cachePointStepCount = 0
        for (i in 0 until size) {
            val action = allActions[i]
            // Only handwriting stroke ends and canvas clears count. With 160 such actions, the
            // 75th and the 150th are stored, each with its list index.
            if (ActionUtils.isHandWritingAction(action) &&
                (action.action == MouseAction.LBUTTONUP || action.action == MouseAction.CLEAR_CANVAS)
            ) {
                cachePointStepCount++
                if (cachePointStepCount % cachePointStep == 0) {
                    cachePointMap[action] = i
                }
            }
        }
        Log.d(TAG, "cachePointMapSize:${cachePointMap.size}")
    }

    /**
     * 进度条变化的监听
     */
    override fun seekTo(progress: Int) {
        // The position is stored so that a later initPlayer seeks to the same place.
        previewTimePoint = progress
        mIPlayerManager!!.seekToProgress(progress)
        playerPresenter.callOnProgressChange(progress)
    }

    override fun isInitError(): Boolean = currCwpEntity == null || currCwpEntity!!.isInitError

    override fun getCourseWidthHeight(): IntArray {
            var width = currCwpEntity!!.courseCanvasWidth
            var height = currCwpEntity!!.courseCanvasHeight
            // If either dimension is zero, both fall back to the 1024 by 768 defaults.
            if (width == 0 || height == 0) {
                width = DEFAULT_COURSE_WIDTH
                height = DEFAULT_COURSE_HEIGHT
            }
            return intArrayOf(width, height)
    }

    /**
     * 初始化实际的播放器
     */
    override fun initCwpData() {
        // Each call replaces currCwpEntity with a freshly parsed entity.
        val currCwpEntity = initCWPEntityData()
        initPlayer(currCwpEntity)
        //如果初始化失败
        if (currCwpEntity.isInitError) {
            return
        }
        playerPresenter.onInitCourseCanvasSize()
    }

    /**
     * 初始化section
     */
    private fun initSection(currCwpEntity: CwpEntity?) {
        // isInitError reads the field that initCWPEntityData just set, so it checks the same
        // entity.
        if (currCwpEntity == null || currCwpEntity.isEmpty || isInitError()) {
            playerPresenter.onInitCwpError()
            return
        }
        //目前只播放一个section
        baseSectionEntity = currCwpEntity.getSection(0)
        val audioFilePath = baseSectionEntity.audioFileFullPath
        // A non-AMR audio file marks the entity as failed, which makes isInitError true and stops
        // initPlayer before the player is touched.
        if (!AmrConstant.isAmr(File(audioFilePath))) {
            playerPresenter.onInitCwpError()
            currCwpEntity.isInitError = true
            playerPresenter.showToast("解析音频文件失败，文件不是AMR格式")
            return
        }
        playerPresenter.onInitPlayer()
    }

    /**
     * 获取背景图
     */
    override fun getCwpBgPictures(): Array<Pair<Bitmap?, IntArray>?>? {
        // Only NewSectionEntity carries background pictures; other section types give null.
        if (baseSectionEntity !is NewSectionEntity) return null
        val newSectionEntity = baseSectionEntity as NewSectionEntity
        val newPictures = newSectionEntity.pictures
        val size = newPictures.size
        val bitmaps = arrayOfNulls<Pair<Bitmap?, IntArray>>(size)
        val cwpUnZipPath = newSectionEntity.cwpUnZipPath
        for (i in 0 until size) {
            val bitmap: Bitmap?
            val pictures = newPictures[i]
            // A graphic file path is preferred, then an embedded Base64 image. With neither, the
            // bitmap is null but the slot is still filled, so indexes match the pictures list.
            if (pictures.hasGraphic()) {
                val imgPath = (cwpUnZipPath + File.separator
                        + pictures.graphic)
                val options = BitmapFactory.Options()
                // The options ask for ARGB_4444 when ImageUtils decodes the file.
                options.inPreferredConfig = Bitmap.Config.ARGB_4444
                bitmap = ImageUtils.getBitmapByPath(imgPath, options)
            } else if (pictures.hasImage()) {
                var image: ByteArray? = null
                try {
                    // A decode exception is logged and leaves image null, which gives a null
                    // bitmap.
                    image = Base64.decode(pictures.image)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                bitmap = if (null == image) null else BitmapFactory.decodeByteArray(
                    image, 0, image.size
                )
            } else {
                bitmap = null
            }
            // left and top are truncated to Int by toInt.
            bitmaps[i] = Pair(
                bitmap,
                intArrayOf(pictures.left.toInt(), pictures.top.toInt())
            )
        }
        return bitmaps
    }

    override fun equalsStatus(status: Int): Boolean {
        return status == currentStatus
    }

    override fun getAllActions(): List<BaseAction> {
        return baseSectionEntity.actions
    }

    override fun startPlayer() {
        setCurrentStatus(PLAY_ING)
        mIPlayerManager!!.startMediaPlayer()
    }

    override fun pausePlayer() {
        setCurrentStatus(PLAY_PAUSE)
        mIPlayerManager!!.pauseMediaPlayer()
    }

    override fun onDestroy() {
        if (mIPlayerManager != null) {
            mIPlayerManager!!.releaseMediaPlayer()
        }
    }

    override fun setVolume(volume: Float) {
        if (mIPlayerManager != null) {
            mIPlayerManager!!.setVolume(volume)
        }
    }

    override fun getAxisUnit(): Int = baseSectionEntity.axisUnit

    override fun onError() {
        playerPresenter.onInitCwpError()
    }

    /**
     * Returns an empty string when no entity has been parsed.
     */
    override fun getCourseType(): String = if (currCwpEntity != null) currCwpEntity!!.courseWareType else ""

    override fun getHandWiringViewType(): Int = currCwpEntity!!.handWritingType

    override fun getPlayerSpeed(): Float = mIPlayerManager!!.speed
    override fun setPlayerSpeed(speed: Float) {
            mIPlayerManager!!.speed = speed
        }

    /**
     * Returns 0 for non-new sections and when the section has no power point entity.
     */
    override fun getPowerPointCanvasHeight(): Int = if (baseSectionEntity !is NewSectionEntity) {
            0
        } else (baseSectionEntity as NewSectionEntity).powerPointEntity?.courseCanvasHeight ?: 0

    override fun getPptIndexFile(): String? {
            return if (baseSectionEntity !is NewSectionEntity) {
                null
            } else {
                val newSectionEntity = baseSectionEntity as NewSectionEntity
                val powerPointEntity = newSectionEntity.powerPointEntity
                if (powerPointEntity != null) {
                    // Joins the unzip directory with the entity's index file name.
                    newSectionEntity.cwpUnZipPath +
                            File.separator + powerPointEntity.pptIndexFile
                } else null
            }
        }

    override fun getPDFCoverBlockList(): List<CoverBlock>? {
            val baseSectionEntity1 = baseSectionEntity
            return if (baseSectionEntity1 !is PDFSectionEntity) {
                null
            } else gson.fromJson<List<CoverBlock>>(
                baseSectionEntity1.coverListData,
                object : TypeToken<List<CoverBlock>>() {}.type
            )
        }

    override fun getStrokeActionNotePath(strokesAction: PDFStrokesAction): String {
        return (baseSectionEntity.directoryAbsolutePath
                + File.separator + strokesAction.noteDir)
    }

    /**
     * Falls back to 3968 when no entity has been parsed.
     */
    override fun getCourseFullHeight(): Int = if (currCwpEntity != null) currCwpEntity!!.courseFullHeight else 3968

    override fun isMicroRecord(): Boolean = currCwpEntity!!.name == "microRecord"

    override fun getDefaultStrokePath(): String = ("${baseSectionEntity.directoryAbsolutePath}${File.separator}$DEFAULT_PDF_STROKE_PATH")

    override fun getAudioAmplitudeFile(): String = ("${baseSectionEntity.cwpUnZipPath}${File.separator}" +
                "${baseSectionEntity.directory}${File.separator}audioAmplitude${File.separator}audioAmplitudeData")

    /**
     * Each cache point is returned once and then removed, so a replay crossing the same stroke
     * again gets null after that.
     */
    override fun cachePointMapGetAndRemove(action: BaseAction): Int? {
        return if (cachePointMap.isEmpty()) null
        else cachePointMap[action]?.apply {
            cachePointMap.remove(action)
        }
    }

    companion object {
        private const val TAG = "PlayerModel"

        //播放器状态
        const val IDLE = -1 //初始
        const val PLAY_ING = 0 //播放ing
        const val PLAY_PAUSE = 1 //播放pause
        private const val DEFAULT_COURSE_WIDTH = 1024 //默认的课件宽度
        private const val DEFAULT_COURSE_HEIGHT = 768 //默认的课件高度
        private const val DEFAULT_PDF_STROKE_PATH = "default_pdf_stroke_path" //默认pdf笔迹路径
    }
}
