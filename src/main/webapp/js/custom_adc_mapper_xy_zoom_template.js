// The XY points of ADC mapper {IDTOREPLACE} (adc_mapper_xy_{IDTOREPLACE}.json in the doc root: the
// [x, y] points with the y range and unit), shown in the element with id "adc_mapper_xy_zoom_{IDTOREPLACE}"
// of the page that includes this file.
window.addEventListener("load", function () {
	var el = document.getElementById("adc_mapper_xy_zoom_{IDTOREPLACE}");
	if (!el) { return; }
	fetch("adc_mapper_xy_{IDTOREPLACE}.json").then(function (r) { return r.text(); }).then(function (text) {
		el.textContent = text;
	});
});
