package com.example.vncenterid

/**
 * Comparator urutan menurun: Indonesia (kode "6") ditempatkan paling atas di list negara
 */
class NegaraPriorityComparator : Comparator<NegaraData> {
    /**
     * Arguments are swapped so true sorts first: compare(Indonesia, other) is compareValues(false,
     * true), which is negative.
     */
    override fun compare(first: NegaraData, second: NegaraData): Int =
        compareValues(
            second.kode == "6" || second.nama.equals("Indonesia", true),
            first.kode == "6" || first.nama.equals("Indonesia", true)
        )
}
