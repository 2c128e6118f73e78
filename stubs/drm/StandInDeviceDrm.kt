// Stand-in for the device's DRM (android.media.MediaDrm behind drm.DeviceDrm): there is no device
// here, so the provisioning request is made from the values it was given.
package drm

class StandInDeviceDrm(private val data: ByteArray, private val defaultUrl: String) : DeviceDrm {
    override fun getProvisionRequest() = ProvisionRequest(data, defaultUrl)
}
