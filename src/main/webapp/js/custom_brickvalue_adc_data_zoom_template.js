// Zoomable chart of ADC brick {IDTOREPLACE} (data_brickvalues_ADC{IDTOREPLACE}.json): the raw readings
// (yaxis 1) and, with an ADC mapper, the translated ones (yaxis 2, in measureunit), each series on its
// own scale, on the canvas with id "brickvalue_adc_zoom_{IDTOREPLACE}".
fetch("data_brickvalues_ADC{IDTOREPLACE}.json").then(function (r) { return r.json(); }).then(function (series) {
	var canvas = document.getElementById("brickvalue_adc_zoom_{IDTOREPLACE}");
	if (!canvas) { return; }
	series.forEach(function (s) {
		s.label = s.label + " (axis " + s.yaxis + (s.yaxis == 2 ? ", " + s.measureunit : "") + ")";
		var c = document.createElement("canvas");
		c.width = canvas.width;
		c.height = canvas.height;
		canvas.parentNode.insertBefore(c, canvas);
		tmorChart(c, [s]);
	});
	canvas.parentNode.removeChild(canvas);
});
