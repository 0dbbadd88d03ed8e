package com.github.evvoro.webbooster.booster.core.util;

import com.github.evvoro.webbooster.booster.core.enums.Enums;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jooq.lambda.Seq;

import springfox.documentation.service.AllowableListValues;

/**
 * Enum StdPlugin 工具类
 * 1.将枚举code和name生成到ApiModelProperty的描述信息
 * 2.将枚举值设置到默认的值
 *
 */
public final class EnumStdPluginUtil {

	/**
	 * 获取描述字段
	 *
	 * @param propertyDesc
	 * @param enumCls
	 * @param sysPreset
	 * @return
	 */
	public static String getFullDesc(String propertyDesc, Class<?> enumCls, boolean sysPreset) {
		// 获取code字段
		Map<Enum<?>, Object> enumCodeMap = Enums.getEnumAndValue(enumCls, "code");
		Map<Enum<?>, Object> enumNameMap = Enums.getEnumAndValue(enumCls, "name");
		List<String> descValues = Lists.newArrayList();

		// Each entry reads "code-name", in the iteration order of the code map; a constant with no
		// name value prints "null" for its name.
		enumCodeMap.forEach((anEnum, o) -> descValues.add(String.format("%s-%s", o.toString(), enumNameMap.get(anEnum))));
		String whiteSpace = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
		String enumsDesc = Seq.seq(descValues).toString("<br>" + whiteSpace);
		// With two constants the result is "desc&nbsp;[<br>" + pad + "1-A<br>" + pad + "2-B<br>]".
		// With sysPreset, 100 plain spaces and "<系统预设>" go between the description and the list.
		return propertyDesc + (sysPreset ? StringUtils.repeat(" ", 100) : "") + "&nbsp;" + (sysPreset ? "<系统预设>" : "") + "[<br>" + whiteSpace + enumsDesc + "<br>]";
	}


	/**
	 * 获取枚举的可取值
	 *
	 * @param enumCls
	 * @return
	 */
	public static AllowableListValues getAllowableValues(Class<?> enumCls) {
		// 获取code字段
		Map<Enum<?>, Object> enumCodeMap = Enums.getEnumAndValue(enumCls, "code");
		// The allowed values are the code values as strings, in the same order as the description
		// built by getFullDesc.
		List<String> codeValues = enumCodeMap.values().stream().map(Object::toString).collect(Collectors.toList());
		return new AllowableListValues(codeValues, "LIST");
	}


	/**
	 * 获取枚举的示例值
	 *
	 * @param enumCls
	 * @return
	 */
	public static Optional<String> getExampleValue(Class<?> enumCls) {
		final AllowableListValues values = getAllowableValues(enumCls);
		// The first allowed code becomes the example; an enum with no code values gives empty
		// rather than throwing.
		return (values.getValues() == null || values.getValues().isEmpty()) ? Optional.empty() : Optional.of(values.getValues().get(0));
	}

	private EnumStdPluginUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}


}
