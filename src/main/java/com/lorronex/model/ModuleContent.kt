/*
 * Declares an immutable, nested model made of a status flag and a data payload with app-share,
 * extra, rate-app and update sections, down to per-size image dimensions. Every class implements
 * Serializable, so the whole tree can travel through Java serialization as one object graph. The
 * classes add no behaviour beyond the equals, hashCode, copy and toString that data classes
 * generate.
 */
package com.lorronex.model

import java.io.Serializable

/**
 * Equality compares status and then the whole nested data tree, because data-class equals calls
 * each property's own equals in turn.
 */
data class ModuleContent(
    val `data`: Data,
    val status: Boolean
) : Serializable {
    /**
     * rateapp is typed Any with no structure given here; like every Any field in this tree, it
     * must hold a Serializable value at runtime, or serializing the enclosing object throws
     * NotSerializableException.
     */
    data class Data(
        val appshare: Appshare,
        val extra: Extra,
        val rateapp: Any,
        val updates: Updates
    ) : Serializable {
        /**
         * ads is the only property in the whole model that is nullable and has a default, so it is
         * the only one that can be left out when constructing in Kotlin.
         */
        data class Extra(
            val ads: String? = null,
            val created_at: String,
            val deleted_at: Any,
            val featured: Int,
            val featured_at: Any,
            val feedback_mail: String,
            val id: Int,
            val insta_id: Any,
            val policy_url: String,
            val purchase_policy_url: String,
            val sort: Int,
            val status: Int,
            val updated_at: String
        ) : Serializable

        data class Updates(
            val app_ver: String,
            val created_at: String,
            val deleted_at: Any,
            val featured: Int,
            val featured_at: Any,
            val force: Int,
            val id: Int,
            val link: String,
            val link_text: String,
            val name: String,
            val notice_message: Any,
            val sort: Int,
            val status: Int,
            val update_type: String,
            val updated_at: String
        ) : Serializable

        /**
         * copy() on Appshare is shallow, so the copy shares the same Image instance rather than a
         * duplicate.
         */
        data class Appshare(
            val created_at: String,
            val deleted_at: Any,
            val featured: Int,
            val featured_at: Any,
            val id: Int,
            val image: Image,
            val link: String,
            val name: String,
            val sort: Int,
            val status: Int,
            val text: String,
            val updated_at: String
        ) : Serializable {
            data class Image(
                val files: Files,
                val folder_path: String,
                val mimetype: String,
                val name: String
            ) : Serializable {
                /**
                 * Property names that start with a digit must be written in backticks, both here
                 * and wherever they are accessed.
                 */
                data class Files(
                    val `128px`: Px,
                    val `25pc`: Pc,
                    val `50pc`: Pc50,
                    val `75pc`: Pc75,
                    val original: Original
                ) : Serializable {
                    /**
                     * Px, Pc, Pc50, Pc75 and Original have the same three Int fields but are
                     * separate types, so values of one cannot be assigned to another's property,
                     * and equals between them is false.
                     */
                    data class Px(
                        val height: Int,
                        val size: Int,
                        val width: Int
                    ) : Serializable

                    data class Pc(
                        val height: Int,
                        val size: Int,
                        val width: Int
                    ) : Serializable

                    data class Pc50(
                        val height: Int,
                        val size: Int,
                        val width: Int
                    ) : Serializable

                    data class Pc75(
                        val height: Int,
                        val size: Int,
                        val width: Int
                    ) : Serializable

                    data class Original(
                        val height: Int,
                        val size: Int,
                        val width: Int
                    ) : Serializable
                }
            }
        }
    }
}
