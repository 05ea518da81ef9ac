/*
 * ORMLite row in the children table; fullname and birthdate must be set before saving, since their
 * columns reject null and the lateinit fields throw if read unset.
 */
package com.allator.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "children")
class Child {
    @DatabaseField(generatedId = true)
    @Transient
    var id: Int = 0

    @DatabaseField(canBeNull = false)
    lateinit var fullname: String

    @DatabaseField(canBeNull = false)
    lateinit var birthdate: String

    /**
     * ChildrenAdapter shows 1 as male and any other value as girl.
     */
    @DatabaseField
    var gender_id = 1
}
