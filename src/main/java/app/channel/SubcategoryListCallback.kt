/*
 * Turns a device-type fetch reply into the Flutter answer: on status 200 each type becomes a
 * DeviceSubcategoryEntry and the list is sent as one JSON string, otherwise null.
 */
package app.channel

import app.backend.model.DeviceType
import discovery.listener.ResultCallback
import com.google.gson.Gson

internal class SubcategoryListCallback(val owner: SubcategoryFetchAction) : ResultCallback<Pair<Int, List<DeviceType>>> {
        override fun onResult(result: Pair<Int, List<DeviceType>>) {
            handleSubcategories(result)
        }

        private fun handleSubcategories(result: Pair<Int, List<DeviceType>>) {
            if(result.first == 200) {
                // An empty list with status 200 still sends "[]" rather than null.
                val list = result.second.map { DeviceSubcategoryEntry(it) }
                owner.result?.success(Gson().toJson(list))
            } else {
                owner.result?.success(null)
            }
        }

    }
