// Charts page: the time series of brick {IDTOREPLACE} (data_brickvalues_{IDTOREPLACE}.json, series of
// [time in ms, value]) on the canvas with id "timechart_{IDTOREPLACE}".
fetch("data_brickvalues_{IDTOREPLACE}.json").then(function (r) { return r.json(); }).then(function (series) {
	var canvas = document.getElementById("timechart_{IDTOREPLACE}");
	if (canvas) { tmorChart(canvas, series); }
});
