/*
 * Turns a category fetch reply into the Flutter answer: on status 200 the categories become
 * DeviceCategoryEntry objects sent as one JSON string, otherwise null.
 */
package app.channel

import app.backend.model.DeviceCategory
import discovery.listener.ResultCallback
import com.google.gson.Gson

internal class CategoryListCallback(val owner: CategoryFetchAction) :
    ResultCallback<Pair<Int, List<DeviceCategory>>> {
    override fun onResult(result: Pair<Int, List<DeviceCategory>>) {
        handleCategories(result)
    }

    private fun handleCategories(result: Pair<Int, List<DeviceCategory>>) {
        // Any other status, such as 404, gives null.
        if (result.first == 200) {
            val list = result.second.map { DeviceCategoryEntry(it) }
            owner.result?.success(Gson().toJson(list))
        } else {
            owner.result?.success(null)
        }
    }
}
