/*
 * Puts a fetched user list into UI state, keeping the old list unless the call succeeds with
 * status "success".
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState
import retrofit2.Response

fun adminKelolaUsersLoaded(
    response: Response<PembeliListResponse>,
    listUsers: MutableState<List<UserData>>,
    isLoading: MutableState<Boolean>
) {
    if (response.isSuccessful && response.body()?.status == "success") {
        // A missing data field becomes an empty list.
        val dataUsers = response.body()?.data ?: emptyList()
        listUsers.value = dataUsers
    }
    // The flag is cleared whether or not the list was updated.
    isLoading.value = false
}
