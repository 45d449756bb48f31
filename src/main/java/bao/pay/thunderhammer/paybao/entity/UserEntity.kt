package bao.pay.thunderhammer.paybao.entity

import java.io.Serializable

/**
 * 用户信息实体类，可被序列化
 * user_id为用户ID值
 */
data class UserEntity(var user_id : String = ""
): Serializable
