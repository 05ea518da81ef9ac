/*
 * Shows and edits the user's profile: name, email, sex, birth date, balance, phone and avatar,
 * plus a menu that leads to other screens. A single UserInfo object is set in init() and is shared
 * by the editing paths. The save button and back arrow reach it through save(), focus loss through
 * the email and name fields, and changes to the sex and date views through the text watchers. Each
 * path writes into that object before handing it to Loaders.updateUserInfo. The avatar path runs
 * from the permission check to a chooser that lists camera apps and a document picker, then to
 * onActivityResult, and save() finally turns the image into a JPEG stream for the upload. userInfo
 * is lateinit, so save(), quit() and setBirthDate() need a LOAD_ACCOUNT event to have been handled
 * first.
 */
package com.allator.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.ListPopupWindow
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.allator.R
import com.allator.Utils
import com.allator.beans.FBAEnum
import com.allator.beans.ProfileRecord
import com.allator.beans.UserInfo
import com.allator.databinding.FragmentProfileBinding
import com.allator.events.BaseEvent
import com.allator.events.EventEnum
import com.allator.repository.dao.DaoUtils
import com.allator.repository.http.Loaders
import com.allator.ui.adapters.ProfileAdapter
import com.allator.ui.components.ContentUriProvider
import com.allator.ui.components.GlideApp
import com.allator.ui.dialogs.DatePickerDialog

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Profile screen. The account is requested each time the screen resumes, and the fields are filled
 * in init() when the LOAD_ACCOUNT event arrives. Edits go out through Loaders.updateUserInfo, and
 * their outcome comes back as an UPDATE_ACCOUNT event.
 */
class ProfileFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !!.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!
    private lateinit var navController: NavController

    @JvmField @BindView(R.id.imageViewTitle) var imageViewTitle: ImageView? = null
    @JvmField @BindView(R.id.rootLayout) var rootLayout: View? = null
    @JvmField @BindView(R.id.recyclerViewAdd) var recyclerView: RecyclerView? = null
    @JvmField @BindView(R.id.editTextName) var editTextName: EditText? = null
    /**
     * Declared lateinit rather than nullable, so it is read without !!; touching it before
     * ButterKnife binds throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.editTextEmail) lateinit var editTextEmail: EditText
    @JvmField @BindView(R.id.editTextName2) var editTextName2: EditText? = null

    @JvmField @BindView(R.id.textViewSex) var textViewSex: TextView? = null
    @JvmField @BindView(R.id.textViewPhone) var textViewPhone: TextView? = null
    @JvmField @BindView(R.id.textViewBalls) var textViewBalls: TextView? = null
    @JvmField @BindView(R.id.textViewSave) var textViewSave: TextView? = null
    @JvmField @BindView(R.id.imageViewAvatar) var imageViewAvatar: ImageView? = null
    @JvmField @BindView(R.id.spinnerDate) var spinnerDate: TextView? = null

    private lateinit var unbinder: Unbinder
    private lateinit var listPopupWindow: ListPopupWindow
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Set from DaoUtils in init() and changed in place by save(), the focus listener and the
     * watchers before each upload.
     */
    private lateinit var userInfo: UserInfo
    /**
     * Kept as fields so that init() can remove these exact instances before its own setText calls
     * and add them back afterwards, so filling the views sends no updates.
     */
    private lateinit var sexWatcher: ProfileTextWatcher
    private lateinit var birthWatcher: ProfileTextWatcher

    /**
     * Built in save() from the chosen image and recycled in onEvent once UPDATE_ACCOUNT arrives.
     */
    private var rotatedBitmap: Bitmap? = null
    /**
     * Points at the camera's output file after chooseAvatar() and at the chosen image after
     * onActivityResult. save() attaches an avatar only while it is non-null.
     */
    private var outputFileUri: Uri? = null
    /**
     * Value from Utils.getOrientation, passed to rotateImage as the number of degrees to rotate.
     */
    private var rot = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // View binding inflates the layout and ButterKnife binds to its root, so both kinds of
        // field refer to one view tree.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        unbinder = ButterKnife.bind(this, binding.root)
        listPopupWindow = ListPopupWindow(requireContext())
        // The popup lists R.array.sex. A stored gender is the list position plus one, so position
        // 0 maps to gender 1.
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, resources.getStringArray(R.array.sex))
        listPopupWindow.setAdapter(adapter)
        // Setting textViewSex here fires sexWatcher once init() has attached it, which stores and
        // uploads the choice.
        listPopupWindow.setOnItemClickListener { _, _, position, _ -> textViewSex!!.text = adapter.getItem(position); listPopupWindow.dismiss() }
        // Looked up on the activity's nav host, so the destinations below belong to the host
        // graph.
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        // Progress stays visible until onEvent hides it, which it does for the next event of any
        // type.
        parentActivity!!.showProgress()

        GlideApp
                .with(this)
                .load(R.drawable.bonus_title)
                .into((imageViewTitle)!!)
        parentActivity!!.showProgress()

        EventBus.getDefault().post(BaseEvent(EventEnum.HIDE_NAVBAR))
        // Created here but attached only at the end of init(), after the views hold loaded values.
        sexWatcher = ProfileTextWatcher(R.id.textViewSex)
        birthWatcher = ProfileTextWatcher(R.id.spinnerDate)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Asked once the screen takes events (from onResume on), so the answer can't come before.
        // The account arrives as a LOAD_ACCOUNT event, and the fields are filled there.
        Loaders.loadAccount()
    }

    override fun onDestroyView() {
        // Cleared before unbinding, so binding throws instead of reaching a view tree that is
        // gone.
        _binding = null
        unbinder.unbind()
        super.onDestroyView()
    }

    /**
     * Fills the views from stored user and service data and rebuilds the menu. Listeners are
     * detached first and attached again at the end, so the setText calls in between send nothing.
     */
    private fun init() {
        try {
            textViewSex!!.removeTextChangedListener(sexWatcher)
            spinnerDate!!.removeTextChangedListener(birthWatcher)
            editTextEmail.onFocusChangeListener = null
            editTextName2!!.onFocusChangeListener = null
            userInfo = DaoUtils.loadUserInfo(UserInfo.DEVICE_ID)
            val data = DaoUtils.readServiceData()
            // After any successful save, the stored flag keeps R.string.save as the button label
            // on later visits.
            if (Utils.loadBoolean(context, "profileSaved")) {
                textViewSave!!.setText(R.string.save)
            }
            if (userInfo.avatar != null) {
                val multiTransformation = MultiTransformation<Bitmap>(FitCenter(), CircleCrop())
                GlideApp
                        .with(this)
                        .load((userInfo.avatar)!!)
                        .transform(multiTransformation)
                        .into((imageViewAvatar)!!)
            }
            // Null or non-numeric bonus text leaves this at 0; the count only feeds Utils.getBalls
            // for the hint.
            var bonusEmail = 0
            try {
                bonusEmail = data.bonusEmail.toInt()
            } catch (ignored: Exception) {
            }
            // Animates the layout changes caused by the text updates that follow.
            TransitionManager.beginDelayedTransition((rootLayout as ViewGroup?)!!)
            textViewBalls!!.text = String.format("%d", userInfo.balance)
            // An msisdn of 0 or below shows an empty field, and a positive one shows its digits.
            textViewPhone!!.text = "" + if (userInfo.msisdn > 0) userInfo.msisdn else ""

            // && binds tighter than ||, so the bonus hint appears only when the email is empty and
            // a non-zero bonus exists. For example, an empty email with bonusEmail "50" takes the
            // else branch. An unconfirmed address (emailConfirm 0) is shown as empty text with a
            // confirm prompt.
            if (userInfo.email != null && userInfo.email!!.isNotEmpty() || data.bonusEmail == null || data.bonusEmail == "0") {
                if (userInfo.emailConfirm == 0) {
                    editTextEmail.setText("")
                    editTextEmail.hint = getString(R.string.confirm_email)
                    editTextEmail.setHintTextColor(resources.getColor(R.color.hintColor))
                } else {
                    if (userInfo.email != null) editTextEmail.setText(userInfo.email)
                }
            } else {
                // For bonusEmail "50" the hint is "+50 " followed by the word Utils.getBalls gives
                // for 50.
                val emailBonus = String.format("+%s %s", data.bonusEmail, Utils.getBalls(context, bonusEmail))
                editTextEmail.hint = emailBonus
                editTextEmail.setHintTextColor(resources.getColor(R.color.green))
            }
            // A stored literal "null" is treated the same as a missing name.
            val fullname = if (userInfo.fullname != null && userInfo.fullname != "null") userInfo.fullname else ""
            editTextName!!.setText(fullname)
            editTextName2!!.setText(fullname)
            // Gender 1 or 2 selects position 0 or 1, and 0 or a negative value falls back to
            // position 0.
            val sex = if (userInfo.gender > 0) userInfo.gender - 1 else 0
            textViewSex!!.text = adapter.getItem(sex)
            // With no birthday, today's date is shown: the day of the month, the full month name
            // and a four-digit year in the default locale. birthWatcher reads this text back into
            // userInfo.birthday.
            val calendar = Calendar.getInstance()
            if (userInfo.birthday != null) calendar.time = userInfo.birthday
            val date = String.format("%te %tB %tY", calendar, calendar, calendar)
            spinnerDate!!.text = date
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView!!.layoutManager = linearLayoutManager
            val records = ProfileRecord.createMenu(context, userInfo.bonusNew, userInfo.balance)
            // Menu positions map to their destinations
            val resultReceiver: ResultReceiver = object : ResultReceiver(mHandler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // resultCode comes back through the receiver handed to ProfileAdapter, and
                    // codes outside 0 to 4 do nothing.
                    when (resultCode) {
                        0 -> navController.navigate(R.id.myBonusesFragment)
                        1 -> navController.navigate(R.id.transactionsFragment)
                        2 -> navController.navigate(R.id.inviteFragment)
                        3 -> navController.navigate(R.id.settingsFragment)
                        4 -> navController.navigate(R.id.feedbackFragment)
                    }
                }
            }
            val profileAdapter = ProfileAdapter(records, resultReceiver)
            recyclerView!!.adapter = profileAdapter
            // New listener instances replace the ones set to null at the top, so repeated init()
            // calls leave one listener per field.
            editTextEmail.onFocusChangeListener = ProfileFocusChangeListener()
            editTextName2!!.onFocusChangeListener = ProfileFocusChangeListener()
            textViewSex!!.addTextChangedListener(sexWatcher)
            spinnerDate!!.addTextChangedListener(birthWatcher)
            // The children block is hidden each time the profile is filled.
            binding.llChildren.root.visibility = View.GONE
        } catch (e: Exception) {
            // Any failure while filling the views ends here with a generic error, and views
            // already set keep their new text.
            parentActivity!!.showError(getString(R.string.request_to_developer), true)
        }
    }

    private fun navigateToChildren(view: View) {
        navController.navigate(R.id.childrenFragment)
    }

    @OnClick(R.id.imageViewArrow2)
    fun back() {
        // Field edits are written into userInfo and sent before the screen is popped.
        save()
        navController.popBackStack()
    }

    @OnClick(R.id.textViewQuit)
    fun quit() {
        // Removes the stored user through DaoUtils and leaves the screen without sending edits.
        DaoUtils.clearUserInfo(userInfo)
        navController.popBackStack()
    }

    @OnClick(R.id.textViewSex)
    fun setSex(view: View) {
        // Anchoring to the tapped view places the popup there, and the item listener from
        // onCreateView writes the choice back.
        listPopupWindow.anchorView = view
        listPopupWindow.show()
    }

    @OnClick(R.id.spinnerDate)
    fun setBirthDate() {
        // The dialog receives the current birthday under "date" as epoch milliseconds, 0 when none
        // is set, together with a receiver for its answer.
        val datePickerDialog = DatePickerDialog()
        val args = Bundle()
        args.putLong("date",
                if (userInfo.birthday != null) userInfo.birthday!!.time else 0)
        val resultReceiver: ResultReceiver = object : ResultReceiver(mHandler) {
            // The answer arrives as dd.MM.yyyy text and is redrawn in the day, full month and year
            // form that init() uses. Setting it fires birthWatcher, which stores and uploads the
            // date, and unparseable text leaves the view unchanged.
            override fun onReceiveResult(resultCode: Int, bundle: Bundle) {
                val dateText = bundle.getString("date")
                val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy")
                try {
                    val date = simpleDateFormat.parse(dateText)
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    spinnerDate!!.text = String.format("%te %tB %tY", calendar, calendar, calendar)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
        args.putParcelable(
                "receiver", resultReceiver
        )
        datePickerDialog.arguments = args
        datePickerDialog.show(childFragmentManager, "dialog")
    }

    @OnClick(R.id.textViewSave)
    fun saveProfile() {
        Log.i(TAG, "proceed saveProfile")
        // Shows progress for the button path; the UPDATE_ACCOUNT event hides it again.
        parentActivity!!.showProgress()
        save()
    }

    /**
     * Copies the name and email fields into userInfo and uploads it, together with the avatar as a
     * JPEG stream when outputFileUri is set.
     */
    private fun save() {
        // An unset gender is stored as 1, the first popup entry, which matches what init() shows
        // for 0.
        if (userInfo.gender == 0) userInfo.gender = 1
        val name = editTextName2!!.text.toString()
        // Copies the second name field into the first even when the name has not changed.
        editTextName!!.setText(name)
        // An empty field never clears the stored name.
        if (name.isNotEmpty() && name != userInfo.fullname) {
            userInfo.fullname = name
        }
        val email = editTextEmail.text.toString()
        // Any change of address resets the confirmation. An empty field (an unconfirmed address
        // is shown empty) never overwrites the stored email.
        if (email.isNotEmpty() && email != userInfo.email) {
            userInfo.emailConfirm = 0
            editTextEmail.hint = getString(R.string.confirm_email)
            userInfo.email = editTextEmail.text.toString()
        }
        try {
            var inputStream: InputStream? = null
            if (outputFileUri != null) {
                // The avatar view's width is passed to Utils.getThumbnail as the target size; a
                // null result sends the update without an image.
                val thumbnail = Utils.getThumbnail(context, outputFileUri, imageViewAvatar!!.width)
                if (thumbnail != null) {
                    rot = Utils.getOrientation(context, outputFileUri)
                    // rotateImage can hand back the same bitmap when no rotation is needed, so the
                    // thumbnail is recycled only when a new bitmap was made.
                    rotatedBitmap = TransformationUtils.rotateImage(thumbnail, rot)
                    val baos = ByteArrayOutputStream()
                    // The whole JPEG is held in memory and wrapped as the upload stream.
                    rotatedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    inputStream = ByteArrayInputStream(baos.toByteArray())
                    if (rotatedBitmap != thumbnail) {
                        thumbnail.recycle()
                    }
                }
            }
            // Loaders.updateUserInfo receives the whole userInfo object, including fields that did
            // not change.
            parentActivity!!.showProgress()
            Loaders.updateUserInfo(userInfo, inputStream)
        } catch (e: Exception) {
            parentActivity!!.showError(getString(R.string.request_to_developer), true)
        }
    }

    @OnClick(R.id.imageViewAvatar)
    fun onAvatar() {
        // An avatar is chosen only after the camera and storage permissions are granted.
        requestPermissions()
    }

    /**
     * The camera's target file. createImageFile() replaces it, and a picked document deletes it
     * and sets it to null.
     */
    private var mPhotoFile: File? = null

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The file lives in the app's external pictures directory. The camera writes into it
        // through the content URI built in chooseAvatar(). The previous one, no longer used once
        // chooseAvatar() points outputFileUri at the new one, is deleted.
        mPhotoFile?.delete()
        // createTempFile puts a generated number between "temp" and ".jpg", so each call gets a
        // fresh name. If getExternalFilesDir returns null, the file goes to the system temp
        // directory.
        mPhotoFile = File.createTempFile(
                "temp", ".jpg",
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES))

        return mPhotoFile
    }

    /**
     * EasyPermissions calls this method again once every permission under RC_CAMERA_PERM is
     * granted, so the user goes straight on to the chooser.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private fun requestPermissions() {
        val perms = arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(requireContext(), *perms)) {
            chooseAvatar()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.perm_error),
                    RC_CAMERA_PERM, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results on to EasyPermissions, which runs the @AfterPermissionGranted method
        // when all of them were granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Builds one chooser from a document picker for images plus every camera activity that answers
     * ACTION_IMAGE_CAPTURE. Each camera is aimed at the temp file's content URI.
     */
    private fun chooseAvatar() {
        try {
            createImageFile()
        } catch (ex: IOException) {
            Log.e(TAG, ex.message, ex)
            parentActivity!!.showError(ex.message, true)
        }
        if (mPhotoFile != null) {
            try {
                // The authority is the package name plus ".fileprovider". If the lookup throws,
                // the error is shown and outputFileUri keeps its previous value.
                outputFileUri = ContentUriProvider.getUriForFile(requireContext(),
                        requireContext().packageName + ".fileprovider", (mPhotoFile)!!)
            } catch (ex: Exception) {
                Log.e(TAG, ex.message, ex)
                parentActivity!!.showError(ex.message, true)
            }
            val allIntents: MutableList<Intent> = ArrayList()
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Each matching camera activity gets its own explicit intent, so each one appears as a
            // separate entry in the chooser.
            val listCam = requireContext().packageManager.queryIntentActivities(captureIntent, 0)
            for (res in listCam) {
                val packageName = res.activityInfo.packageName
                val intent = Intent(captureIntent)
                intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                intent.setPackage(packageName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                // These extras ask for the front camera, and apps that don't read them go on as
                // usual.
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                allIntents.add(intent)
            }
            val iGallery = Intent()
            iGallery.action = Intent.ACTION_OPEN_DOCUMENT
            // Several images may be picked, but getPickImageResultUri keeps only the first.
            iGallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            iGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            iGallery.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            iGallery.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            iGallery.type = "image/*"
            val chooserIntent = Intent.createChooser(iGallery, "Выберите изображение")
            // The camera intents are offered as extra targets alongside the document picker.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
            // The choice comes back in onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE.
            startActivityForResult(chooserIntent, PICK_IMAGE_CHOOSER_REQUEST_CODE)
        }
    }

    /** Returns the camera output URI, or the URI of the picked document. */
    private fun getPickImageResultUri(data: Intent?): Uri? {
        // A camera that writes to EXTRA_OUTPUT usually returns no data URI, so null data or one
        // with neither a data URI nor clip data is treated as a camera result. Several picked
        // images come only in the clip data, and the first becomes the avatar.
        var isCamera = true
        if (data != null && (data.data != null || data.clipData != null)) {
            val action = data.action
            // Returned data counts as a camera result only when its action is
            // ACTION_IMAGE_CAPTURE. A missing or different action means a picked document.
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        if (!isCamera) {
            // A picked document replaces the camera file, so that file is deleted.
            mPhotoFile?.delete()
            mPhotoFile = null
        }
        // When isCamera is false, data is non-null by the check above, and its data URI is used
        // before the clip data.
        return if (isCamera) outputFileUri else data!!.data ?: data.clipData!!.getItemAt(0).uri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results leave the avatar and outputFileUri as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE) {
                outputFileUri = getPickImageResultUri(data)
                val multiTransformation = MultiTransformation<Bitmap>(FitCenter(), CircleCrop())
                // The new image is shown at once with the same fit and circle crop that init()
                // uses, and saveProfile() then uploads it along with the other fields.
                GlideApp.with(this)
                        .load(outputFileUri)
                        .transform(multiTransformation)
                        .into((imageViewAvatar)!!)
                saveProfile()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: BaseEvent) {
        parentActivity!!.hideProgress()
        when (event.type) {
            EventEnum.UPDATE_ACCOUNT -> {
                // Recycled once the upload has answered, whether it succeeded or failed.
                if (rotatedBitmap != null) rotatedBitmap!!.recycle()
                if (event.isSuccess) {
                    try {
                        Utils.storeBoolean(context, "profileSaved", true)
                        textViewSave!!.setText(R.string.save)
                        // The reload brings a LOAD_ACCOUNT event, which runs init() again and
                        // refills the views.
                        Loaders.loadAccount()
                        Utils.sendFAMessage(parentActivity!!.mFirebaseAnalytics, FBAEnum.PROFILE)
                    } catch (ex: Exception) {
                        parentActivity!!.showMessage(getString(R.string.error), getString(R.string.request_to_developer))
                    }
                } else {
                    parentActivity!!.showError(getString(R.string.changes_not_stored), true)
                }
            }
            EventEnum.LOAD_ACCOUNT -> init()
            else -> {}
        }
    }

    /**
     * Called before each watched text change. A new, non-empty email is moved from the field into
     * userInfo, marked unconfirmed and cleared from the field. The watcher's afterTextChanged then
     * sends it.
     */
    private fun handleEmail() {
        val newEmail = editTextEmail.text.toString()
        if (newEmail.isNotEmpty() && newEmail != userInfo.email) {
            userInfo.email = editTextEmail.text.toString()
            userInfo.emailConfirm = 0
            editTextEmail.setText("")
            editTextEmail.hint = getString(R.string.confirm_email)
        }
    }

    private inner class ProfileFocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Only focus lost while the fragment is resumed counts, so a pause or teardown sends
            // nothing.
            if (isResumed && !hasFocus) {
                when (v.id) {
                    R.id.editTextEmail -> {
                        val newEmail = editTextEmail.text.toString()
                        if (newEmail.isNotEmpty() && newEmail != userInfo.email) {
                            userInfo.email = editTextEmail.text.toString()
                            userInfo.emailConfirm = 0
                            // The field is emptied after a change, and init() also shows it empty
                            // while emailConfirm is 0, so empty text is no change.
                            editTextEmail.setText("")
                            editTextEmail.hint = getString(R.string.confirm_email)
                            parentActivity!!.showProgress()
                            Loaders.updateUserInfo(userInfo, null)
                        }
                    }
                    R.id.editTextName2 -> {
                        val name = editTextName2!!.text.toString()
                        editTextName!!.setText(name)
                        if (name.isNotEmpty() && name != userInfo.fullname) {
                            userInfo.fullname = name
                            parentActivity!!.showProgress()
                            // Unlike save(), this path sends no avatar stream.
                            Loaders.updateUserInfo(userInfo, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Attached to the sex and date views in init(). The id picks which userInfo field is
     * refreshed, and each text change on a watched view ends in an upload.
     */
    private inner class ProfileTextWatcher(private val id: Int) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Runs before each change, so a pending email edit goes into userInfo in time for the
            // same upload.
            handleEmail()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            when (id) {
                R.id.textViewSex -> {
                    // The second list entry gives gender 2. Text not in the list gives -1 + 1 = 0.
                    val sex = adapter.getPosition(textViewSex!!.text.toString()) + 1
                    userInfo.gender = sex
                }
                R.id.editTextName2 -> {
                    userInfo.fullname = editTextName2!!.text.toString()
                    editTextName!!.setText(editTextName2!!.text)
                }
                R.id.spinnerDate -> {
                    // Parses the text written by init() or the date dialog. Text that fails to
                    // parse keeps the old birthday, and the upload below still runs.
                    val sdfEnd = SimpleDateFormat("dd MMM yyyy")
                    var birthday: Date? = null
                    try {
                        birthday = sdfEnd.parse(spinnerDate!!.text.toString())
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    if (birthday != null) userInfo.birthday = birthday
                }
                R.id.editTextEmail -> {
                    val newEmail = editTextEmail.text.toString()
                    if (newEmail != userInfo.email) {
                        userInfo.emailConfirm = 0
                        editTextEmail.hint = getString(R.string.confirm_email)
                    }
                    userInfo.email = editTextEmail.text.toString()
                }
            }
            parentActivity!!.showProgress()
            Loaders.updateUserInfo(userInfo, null)
        }
    }

    companion object {
        private val TAG = ProfileFragment::class.java.name
        private const val RC_CAMERA_PERM = 11111
        private const val PICK_IMAGE_CHOOSER_REQUEST_CODE = 112
    }
}
